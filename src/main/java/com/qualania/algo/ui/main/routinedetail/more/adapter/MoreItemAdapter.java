/*
 * Adapts a list of RoutineMoreItem into rows that each show an icon and a title, both coloured
 * with the item's colour state list. Each view holder reads its item from the adapter's list by
 * binding position. Its click handler passes the item's icon id to the OnItemClickListener, which
 * uses that id to choose the action. A null list gives zero rows.
 */
package com.qualania.algo.ui.main.routinedetail.more.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qualania.algo.R;
import com.qualania.algo.databinding.RecyclerItemRoutineDetailMoreBinding;
import com.qualania.algo.ui.main.routine.more.model2.RoutineMoreItem;
import com.qualania.algo.util.Utils;

import java.util.ArrayList;

public final class MoreItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null, and both getItemCount and bind check for that.
     */
    private ArrayList<RoutineMoreItem> items;
    private final OnItemClickListener listener;

    public MoreItemAdapter(ArrayList<RoutineMoreItem> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public final ArrayList<RoutineMoreItem> getItems() {
        return items;
    }

    public final class MoreItemViewHolder extends RecyclerView.ViewHolder {

        private final RecyclerItemRoutineDetailMoreBinding binding;

        public MoreItemViewHolder(RecyclerItemRoutineDetailMoreBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind() {
            if (getItems() == null) {
                return;
            }
            ArrayList<RoutineMoreItem> routineDetailMoreItems = getItems();
            // The item is looked up with getBindingAdapterPosition rather than the position
            // argument of onBindViewHolder.
            RoutineMoreItem routineMoreItem = routineDetailMoreItems.get(getBindingAdapterPosition());

            Drawable icon = ContextCompat.getDrawable(itemView.getContext(), routineMoreItem.getIconResId());
            if (icon != null) {
                // mutate gives this drawable its own state, so tinting one row's icon does not
                // change other drawables loaded from the same resource.
                DrawableCompat.setTintList(icon.mutate(), routineMoreItem.getColorStateList());
            }
            int iconResId = routineMoreItem.getIconResId();
            // The inset depends on the icon: delete gets 2dp on every side and edit gets 4dp,
            // converted to pixels by Utils.dpToPx. Any other icon is shown with no inset.
            if (iconResId == R.drawable.ic_delete_24) {
                Context context = itemView.getContext();
                icon = new InsetDrawable(icon, Utils.INSTANCE.dpToPx(context, 2f));
            } else if (iconResId == R.drawable.ic_edit_24px) {
                Context context = itemView.getContext();
                icon = new InsetDrawable(icon, Utils.INSTANCE.dpToPx(context, 4f));
            }
            binding.iconImage.setImageDrawable(icon);

            binding.titleText.setText(routineMoreItem.getTitleResId());
            binding.titleText.setTextColor(routineMoreItem.getColorStateList());

            // At tap time the handler reads the current binding position, but it sends the icon id
            // of the item captured when the row was bound.
            binding.getRoot().setOnClickListener(view ->
                listener.onItemClick(view, getBindingAdapterPosition(), routineMoreItem.getIconResId())
            );
        }

    }

    /**
     * Callback for row taps, where icResId is the tapped item's icon resource id, which the
     * receiver uses to pick the action.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position, int icResId);
    }

    @Override
    public int getItemCount() {
        ArrayList<RoutineMoreItem> items = this.items;
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MoreItemViewHolder) holder).bind();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
        ViewGroup parent, int viewType
    ) {
        // Each row is inflated with attachToParent false. The adapter has a single view type, so
        // viewType is not used.
        return new MoreItemViewHolder(
            RecyclerItemRoutineDetailMoreBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
        );
    }

}
