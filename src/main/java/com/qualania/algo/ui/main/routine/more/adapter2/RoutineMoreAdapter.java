/*
 * Lists RoutineMoreItem rows, each a tinted icon and a title whose enabled state follows the item.
 * A tap on a row goes to the OnItemClickListener with the clicked view, the row's adapter position
 * and the item's icon resource id. setItems replaces the list without notifying the adapter, and a
 * null list shows no rows. Each bind reads its item from the current list and attaches a fresh
 * click listener, so a tap reports the item as last bound.
 */
package com.qualania.algo.ui.main.routine.more.adapter2;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qualania.algo.R;
import com.qualania.algo.databinding.RoutineRoutineMoreItemBinding;
import com.qualania.algo.ui.main.routine.more.model2.RoutineMoreItem;
import com.qualania.algo.util.Utils;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class RoutineMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final OnItemClickListener listener;
    private ArrayList<RoutineMoreItem> items;

    public interface OnItemClickListener {
        void onMoreItemClick(View view, int position, int iconResId);
    }

    public RoutineMoreAdapter(ArrayList<RoutineMoreItem> items, OnItemClickListener onItemClickListener) {
        Intrinsics.checkNotNullParameter(onItemClickListener, "onItemClickListener");
        this.listener = onItemClickListener;
        this.items = items;
    }

    /**
     * Static accessor that the view holder's click handler uses to reach the listener.
     */
    public static final OnItemClickListener getOnItemClickListener(RoutineMoreAdapter adapter) {
        return adapter.listener;
    }

    public final ArrayList<RoutineMoreItem> getItems() {
        return items;
    }

    /**
     * Replaces the list without notifying the adapter, so a notify call must follow for the rows
     * to change.
     */
    public final void setItems(ArrayList<RoutineMoreItem> arrayList) {
        this.items = arrayList;
    }

    @Override
    public int getItemCount() {
        ArrayList<RoutineMoreItem> arrayList = this.items;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ((RoutineMoreViewHolder) holder).bindItem();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        RoutineRoutineMoreItemBinding inflate = RoutineRoutineMoreItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(LayoutInflater.from(parent.context), parent, false)");
        return new RoutineMoreViewHolder(inflate);
    }

    public final class RoutineMoreViewHolder extends RecyclerView.ViewHolder {
        private final RoutineRoutineMoreItemBinding binding;

        public RoutineMoreViewHolder(RoutineRoutineMoreItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        /**
         * The position is read when the tap happens, so it stays current if rows moved since
         * binding. The icon id comes from the item captured at bind time.
         */
        private static final void onItemClicked(RoutineMoreAdapter adapter, RoutineMoreViewHolder routineMoreViewHolder, RoutineMoreItem routineMoreItem, View view) {
            Intrinsics.checkNotNullParameter(routineMoreViewHolder, "this$1");
            Intrinsics.checkNotNullParameter(routineMoreItem, "$routineMoreItem");
            Intrinsics.checkNotNullExpressionValue(view, "it");
            getOnItemClickListener(adapter).onMoreItemClick(view, routineMoreViewHolder.getBindingAdapterPosition(), routineMoreItem.getIconResId());
        }

        public final void bindItem() {
            Drawable drawable;
            Drawable iconDrawable;
            ArrayList<RoutineMoreItem> items = RoutineMoreAdapter.this.getItems();
            if (items != null) {
                RoutineMoreItem routineMoreItem = items.get(getBindingAdapterPosition());
                Drawable source = ContextCompat.getDrawable(this.itemView.getContext(), routineMoreItem.getIconResId());
                // The instanceof test also acts as a null check. mutate gives this row its own
                // drawable state, so the tint does not spread to other uses of the same resource.
                if (source instanceof Drawable) {
                    DrawableCompat.setTintList(source.mutate(), routineMoreItem.getColorStateList());
                    drawable = source;
                } else {
                    drawable = null;
                }
                // The delete and edit icons are drawn with an inset
                switch (routineMoreItem.getIconResId()) {
                    // Delete gets a 2 dp inset and edit gets 4 dp, applied on all four sides,
                    // which shrinks the drawn glyph within the same view bounds. Other icons are
                    // used as they are.
                    case R.drawable.ic_delete_24:
                        int deleteInset = Utils.INSTANCE.dpToPx(this.itemView.getContext(), 2.0f);
                        iconDrawable = new InsetDrawable(drawable, deleteInset);
                        break;
                    case R.drawable.ic_edit_24px:
                        int editInset = Utils.INSTANCE.dpToPx(this.itemView.getContext(), 4.0f);
                        iconDrawable = new InsetDrawable(drawable, editInset);
                        break;
                    default:
                        iconDrawable = drawable;
                        break;
                }
                this.binding.iconView.setImageDrawable(iconDrawable);
                this.binding.iconView.setEnabled(routineMoreItem.isEnabled());
                this.binding.titleView.setText(routineMoreItem.getTitleResId());
                // The same ColorStateList tints both the icon and the title, so their colors
                // follow each view's enabled state.
                this.binding.titleView.setTextColor(routineMoreItem.getColorStateList());
                this.binding.titleView.setEnabled(routineMoreItem.isEnabled());
                // A disabled root still gets the listener below, but Android does not fire clicks
                // on disabled views, so disabled rows never reach onMoreItemClick.
                this.binding.getRoot().setEnabled(routineMoreItem.isEnabled());
                this.binding.getRoot().setOnClickListener(view -> onItemClicked(RoutineMoreAdapter.this, this, routineMoreItem, view));
            }
        }
    }
}
