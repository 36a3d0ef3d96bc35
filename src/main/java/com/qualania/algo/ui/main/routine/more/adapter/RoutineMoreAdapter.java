/*
 * RecyclerView adapter that shows MoreMenuItem entries as icon-and-title rows and reports taps to
 * a single OnItemClickListener. Each row looks up its item in the adapter's current list by
 * binding position. It applies the item's colour state list to both the icon and the text, and
 * mirrors the item's enabled flag on the icon, the title and the whole row.
 */
package com.qualania.algo.ui.main.routine.more.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qualania.algo.databinding.RoutineMoreItemBinding;
import com.qualania.algo.ui.main.routine.more.model.MoreMenuItem;

import java.util.ArrayList;
import java.util.Objects;

public final class RoutineMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final OnItemClickListener listener;
    /**
     * setItems only swaps the reference and sends no change notification from here; a null list
     * yields zero rows.
     */
    private ArrayList<MoreMenuItem> items;

    public RoutineMoreAdapter(ArrayList<MoreMenuItem> items, OnItemClickListener onItemClickListener) {
        this.items = items;
        this.listener = onItemClickListener;
    }

    public final void setItems(ArrayList<MoreMenuItem> items) {
        this.items = items;
    }

    public final ArrayList<MoreMenuItem> getItems() {
        return this.items;
    }

    @Override
    public int getItemCount() {
        if (this.items == null) {
            return 0;
        }

        return this.items.size();
    }

    /**
     * The position argument is not used; bind looks the item up through getBindingAdapterPosition
     * instead.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder)holder).bind();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RoutineMoreItemBinding binding = RoutineMoreItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);

        return new ViewHolder(binding);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {

        private final RoutineMoreItemBinding binding;

        public ViewHolder(RoutineMoreItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind() {
            if (RoutineMoreAdapter.this.getItems() == null) {
                return;
            }

            ArrayList<MoreMenuItem> moreItems = RoutineMoreAdapter.this.getItems();
            Objects.requireNonNull(moreItems);

            // Indexing uses the live binding position, so the list must still hold that index when
            // the row binds.
            MoreMenuItem moreItem = moreItems.get(getBindingAdapterPosition());

            // mutate gives this row its own drawable state, so tinting one icon does not recolour
            // other users of the same resource.
            Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), moreItem.getIconResId());
            if (drawable != null) {
                DrawableCompat.setTintList(drawable.mutate(), moreItem.getColorStateList());
            }
            this.binding.ivIcon.setImageDrawable(drawable);
            this.binding.ivIcon.setEnabled(moreItem.isEnabled());
            this.binding.tvTitle.setText(moreItem.getTitleResId());
            this.binding.tvTitle.setTextColor(moreItem.getColorStateList());
            this.binding.tvTitle.setEnabled(moreItem.isEnabled());
            this.binding.getRoot().setEnabled(moreItem.isEnabled());
            // The position is read again at click time, so a row that has moved since binding
            // reports its current index; the third argument is the item's icon resource id.
            this.binding.getRoot().setOnClickListener((view) -> {
                listener.onClick(view, getBindingAdapterPosition(), moreItem.getIconResId());
            });
        }
    }

    /**
     * Receives the tapped row view, its adapter position and the resource id passed from the row's
     * item.
     */
    public interface OnItemClickListener {
        void onClick(View view, int position, int menuItemId);
    }

}
