/*
 * Shows a single-choice list of apps, with one radio button per entry, and tracks which package is
 * selected. Two fields hold the selection and are kept in step: selectedPackageName decides which
 * row binds as checked, and selectedPosition is the row to refresh later and the one
 * getSelectedItem returns. A user tap and a call to selectPackage both update these fields,
 * refresh the previously selected row and notify the optional ItemClickListener. An empty list is
 * drawn as one placeholder row with its own layout, and layout resource ids also serve as the view
 * types.
 */
package com.qualania.algo.ui.main.routine.routinenew.apptoggle.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;
import com.qualania.algo.custom.ItemClickListener;
import com.qualania.algo.databinding.TaskDetailAppToggleEmptyBinding;
import com.qualania.algo.databinding.TaskDetailAppToggleItemBinding;
import com.qualania.algo.ui.main.routine.routinenew.apptoggle.model.AppToggleDetailViewItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class AppToggleDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final Companion Companion = new Companion();
    /**
     * Set in onAttachedToRecyclerView. Until then selectPackage does nothing and returns false.
     */
    private RecyclerView recyclerView;
    private String selectedPackageName;
    private ItemClickListener listener;
    private ArrayList<AppToggleDetailViewItem> items;
    /**
     * A value of -1 means no row is selected, which is how the constructor starts it.
     */
    private int selectedPosition;

    public static final class Companion {
        private Companion() {}

    }

    /**
     * The shared base lets onBindViewHolder call bind on any holder this adapter creates.
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(ViewBinding binding) {
            super(binding.getRoot());
        }

        public abstract void bind();
    }

    public final class EmptyViewHolder extends AppToggleDetailAdapter.BaseViewHolder {
        private final TaskDetailAppToggleEmptyBinding binding;

        public EmptyViewHolder(TaskDetailAppToggleEmptyBinding binding) {
            super(binding);
            this.binding = binding;
        }

        /**
         * The placeholder row has no data to fill in.
         */
        @Override
        public void bind() {

        }
    }

    public final class ItemViewHolder extends AppToggleDetailAdapter.BaseViewHolder {
        private final TaskDetailAppToggleItemBinding binding;

        public ItemViewHolder(TaskDetailAppToggleItemBinding binding) {
            super(binding);
            this.binding = binding;
        }

        @Override
        public void bind() {
            // Reads the item at the holder's current adapter position, so this must only run for a
            // holder bound to a real row and never for the placeholder.
            final AppToggleDetailViewItem appToggleDetailViewItem = AppToggleDetailAdapter.this.getItems().get(this.getBindingAdapterPosition());
            this.binding.toggleButton.setText(appToggleDetailViewItem.getAppName());
            // Removing the listener before setChecked stops a recycled view from reporting this
            // programmatic change as a user selection.
            this.binding.toggleButton.setOnCheckedChangeListener(null);
            // The checked state follows the package name, not the position, so rows show the right
            // state after scrolling rebinds them.
            this.binding.toggleButton.setChecked(Objects.equals(appToggleDetailViewItem.getPackageName(), AppToggleDetailAdapter.this.selectedPackageName));
            RadioButton toggleButton = this.binding.toggleButton;
            final AppToggleDetailAdapter adapter = AppToggleDetailAdapter.this;
            toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    // Unchecking is ignored. A row is only cleared when it is rebound after
                    // another row is chosen.
                    if (isChecked) {
                        // The listener runs before the fields change, so during the callback
                        // getSelectedItem still returns the previous choice.
                        ItemClickListener listener = adapter.getListener();
                        if (listener != null) {
                            listener.onItemClick(ItemViewHolder.this.itemView, ItemViewHolder.this.getBindingAdapterPosition());
                        }

                        AppToggleDetailAdapter.this.selectedPackageName = appToggleDetailViewItem.getPackageName();
                        // The old row is refreshed before selectedPosition is overwritten, and
                        // when it rebinds its package no longer matches, so it shows unchecked.
                        // The tapped row is not refreshed because its button is already checked.
                        AppToggleDetailAdapter.this.notifyItemChanged(AppToggleDetailAdapter.this.getSelectedPosition());
                        AppToggleDetailAdapter.this.setSelectedPosition(ItemViewHolder.this.getBindingAdapterPosition());
                    }

                }
            });
        }
    }

    public AppToggleDetailAdapter(ArrayList<AppToggleDetailViewItem> appToggleDetailViewItems) {
        super();
        this.items = appToggleDetailViewItems;
        this.selectedPosition = -1;
    }

    public final ArrayList<AppToggleDetailViewItem> getItems() {
        return this.items;
    }

    public final ItemClickListener getListener() {
        return this.listener;
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * Returns null when nothing is selected, and otherwise the item at selectedPosition.
     */
    public AppToggleDetailViewItem getSelectedItem() {
        return this.selectedPosition == -1 ?
                null :
                this.items.get(this.selectedPosition);
    }

    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Example: with packages [a, b, c] and nothing selected, selectPackage("b") scrolls to 1, sets
     * selectedPosition to 1, refreshes row 1, calls the listener with a null view and index 1, and
     * returns true. If a package appears twice, the first match wins. An unknown package leaves
     * the selection unchanged and returns false.
     */
    public boolean selectPackage(String item) {
        boolean found = false;
        if (this.recyclerView != null) {
            Iterator<AppToggleDetailViewItem> iterator = this.items.iterator();

            int index = 0;
            while(iterator.hasNext()) {
                AppToggleDetailViewItem viewItem = iterator.next();
                if (Objects.equals(item, viewItem.getPackageName())) {
                    RecyclerView recyclerView = this.recyclerView;
                    recyclerView.scrollToPosition(index);
                    // Skips the refresh when no row was selected yet.
                    if (this.getSelectedPosition() != -1) {
                        this.notifyItemChanged(this.getSelectedPosition());
                    }
                    this.setSelectedPosition(index);
                    this.selectedPackageName = viewItem.getPackageName();
                    this.notifyItemChanged(index);
                    ItemClickListener listener = this.getListener();
                    if (listener != null) {
                        // Unlike a tap, no view is passed here, and the listener already sees the
                        // new selection stored.
                        listener.onItemClick(null, index);
                    }

                    found = true;
                    break;
                }
                index++;
            }
        }
        return found;
    }

    public final void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        int count;
        // An empty list still shows one placeholder row
        if (this.items.isEmpty()) {
            count = 1;
        } else {
            count = this.items.size();
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int layoutId;
        if (this.items.isEmpty()) {
            layoutId = R.layout.recycler_item_task_detail_app_toggle_empty;
        } else {
            layoutId = R.layout.recycler_item_task_detail_app_toggle;
        }

        return layoutId;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder from onCreateViewHolder extends BaseViewHolder, so the cast holds.
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        baseViewHolder.bind();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        switch(viewType) {
            case R.layout.recycler_item_task_detail_app_toggle: {
                TaskDetailAppToggleItemBinding itemBinding = TaskDetailAppToggleItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                viewHolder = new ItemViewHolder(itemBinding);
                break;
            }
            case R.layout.recycler_item_task_detail_app_toggle_empty: {
                TaskDetailAppToggleEmptyBinding emptyBinding = TaskDetailAppToggleEmptyBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                viewHolder = new EmptyViewHolder(emptyBinding);
                break;
            }
            // Any other view type falls back to an item row.
            default: {
                TaskDetailAppToggleItemBinding defaultBinding = TaskDetailAppToggleItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                viewHolder = new ItemViewHolder(defaultBinding);
                break;
            }
        }

        return viewHolder;
    }
}
