/*
 * Shows a list of VolumeRangeInfo items, each row an icon and a title, and forwards row taps to an
 * optional listener. ChildViewHolder looks up its item by binding adapter position when it is
 * bound. handleClick checks that position again at tap time before it passes the position, the
 * row's root view and the item captured at bind to the listener.
 */
package com.qualania.algo.ui.main.routine.routinenew.child.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qualania.algo.databinding.RecyclerItemTaskFeatureChildBinding;
import com.qualania.algo.ui.main.routine.routinenew.child.model.VolumeRangeInfo;

import java.util.ArrayList;

public final class ChildViewItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held as given, not copied; getItemCount reads its size each time, so changes to this list
     * must be followed by a notify call on the adapter.
     */
    private final ArrayList<VolumeRangeInfo> childViewItems;
    /**
     * May be null; taps are then ignored.
     */
    private final OnChildViewItemClickListener listener;

    public ChildViewItemAdapter(
            ArrayList<VolumeRangeInfo> childViewItems,
            OnChildViewItemClickListener listener
    ) {
        this.childViewItems = childViewItems;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return childViewItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ChildViewHolder.
        ChildViewHolder childViewHolder = (ChildViewHolder) holder;
        childViewHolder.bind();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerItemTaskFeatureChildBinding binding =
                RecyclerItemTaskFeatureChildBinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false
                );
        return new ChildViewHolder(binding);
    }

    public final class ChildViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerItemTaskFeatureChildBinding binding;

        public ChildViewHolder(final RecyclerItemTaskFeatureChildBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }

        public final void bind() {
            // The item comes from the holder's binding position rather than the position argument.
            // The click lambda captures this item, so a tap reports the item bound at that time.
            final VolumeRangeInfo childViewItem = childViewItems.get(getBindingAdapterPosition());
            binding.getRoot().setOnClickListener(view -> handleClick(this, childViewItem, view));

            // getStepValue is passed as a drawable resource id.
            final Drawable iconDrawable = ContextCompat.getDrawable(
                    itemView.getContext(), childViewItem.getStepValue()
            );
            binding.behaviorTypeIcon.setImageDrawable(iconDrawable);
            binding.titleText.setText(childViewItem.getTitle());
        }

        private void handleClick(
                ChildViewHolder holder,
                VolumeRangeInfo childViewItem,
                View v
        ) {
            if (listener != null) {
                // Read again at tap time; NO_POSITION means the holder is no longer tied to an
                // adapter item, for example while it is being removed, and the tap is dropped.
                final int position = holder.getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                ConstraintLayout child = holder.binding.getRoot();
                listener.onChildViewItemClick(position, child, childViewItem);
            }
        }
    }

    public interface OnChildViewItemClickListener {
        void onChildViewItemClick(int position, View view, VolumeRangeInfo childViewItem);
    }
}
