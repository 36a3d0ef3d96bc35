/*
 * Renders BehaviorGroupItem rows as expandable sections in a RecyclerView, each with a title
 * toggle and a container filled with one inflated view per ChildBehaviorItem. Checking a toggle
 * first collapses the row recorded in expandedPosition, then opens the new row and records its
 * position. Child rows are rebuilt on every bind. Each is enabled, disabled or annotated according
 * to the adapter's ViewType, the item's enabled flag, its displayOrder compared with the device
 * API level, and the current billing edition. Taps and toggles go to an optional
 * GroupItemListener.
 */
package com.qualania.algo.ui.main.routine.routinenew.group.adapter;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qualania.algo.R;
import com.qualania.algo.databinding.TaskBehaviorChildBinding;
import com.qualania.algo.databinding.TaskBehaviorGroupBinding;
import com.qualania.algo.manager.InAppBillingManager;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.ui.base.ViewTypeBaseFragment;
import com.qualania.algo.ui.main.routine.routinenew.behavior.BehaviorGroupItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;
import com.qualania.algo.util.AppUtils;
import com.qualania.expandablelayout.ExpandableLayout;

import java.util.ArrayList;

public final class GroupViewItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<BehaviorGroupItem> viewItems;
    private final ViewTypeBaseFragment.ViewType viewType;
    /**
     * Adapter position of the open group, or null when none is open; onToggleChecked and
     * setExpandedPosition write it and collapseChild reads it.
     */
    private @Nullable Integer expandedPosition;
    /**
     * Set in onAttachedToRecyclerView; collapseChild and the expansion listener use it, so the
     * adapter must be attached before they run.
     */
    private RecyclerView recyclerView;
    /**
     * May be null; onToggleChecked, onChildEditClick and onChildItemClick each check it before
     * calling.
     */
    private GroupItemListener listener;

    public GroupViewItemAdapter(
            ArrayList<BehaviorGroupItem> viewItems,
            ViewTypeBaseFragment.ViewType viewType,
            GroupItemListener itemListener
    ) {
        this.viewItems = viewItems;
        this.viewType = viewType;
        this.listener = itemListener;
    }

    @Override
    public int getItemCount() {
        return viewItems.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * Acts only when the row at expandedPosition is laid out; findViewByPosition returns null for
     * an off-screen row, and then nothing changes. The row's binding is rebuilt from the view with
     * bind rather than taken from a holder.
     */
    public final void collapseChild(BehaviorGroupItem viewItem) {
        if (expandedPosition != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            View recyclerChild = layoutManager == null ? null : layoutManager.findViewByPosition(expandedPosition);
            if (recyclerChild != null) {
                TaskBehaviorGroupBinding recyclerChildBinding = TaskBehaviorGroupBinding.bind(recyclerChild);
                ExpandableLayout childContainer = recyclerChildBinding.childContainer;
                childContainer.collapse(true);
                viewItem.setExpanded(false);
                // Unchecking the old toggle fires that row's own checked listener, which runs
                // onToggleChecked with false, clears that row's item flag and sets
                // expandedPosition to null.
                recyclerChildBinding.titleToggle.setChecked(false);
            }
        }
    }

    public final GroupItemListener getListener() {
        return listener;
    }

    public final ArrayList<BehaviorGroupItem> getViewItems() {
        return viewItems;
    }

    public final ViewTypeBaseFragment.ViewType getViewType() {
        return viewType;
    }

    /**
     * Only records the position; no view is expanded or collapsed here.
     */
    public final void setExpandedPosition(Integer expandedPosition) {
        this.expandedPosition = expandedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates GroupViewHolder. The header is
        // bound before the child rows.
        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        groupViewHolder.bindGroupItem();
        groupViewHolder.bindChildItems();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TaskBehaviorGroupBinding binding = TaskBehaviorGroupBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false
        );
        return new GroupViewHolder(binding);
    }

    public final class GroupViewHolder extends RecyclerView.ViewHolder {
        private final TaskBehaviorGroupBinding binding;

        public GroupViewHolder(TaskBehaviorGroupBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bindGroupItem() {
            // getOrder is used as a string resource id for the title.
            BehaviorGroupItem viewItem = viewItems.get(getBindingAdapterPosition());
            binding.titleToggle.setText(itemView.getContext().getString(viewItem.getOrder()));
            binding.titleToggle.setTypeface(viewItem.getExpanded() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // The listener is set before setChecked. When a recycled toggle's state differs from
            // the item's expanded flag, setChecked therefore runs onToggleChecked, which reports
            // onGroupToggle and animates the container to match.
            binding.titleToggle.setOnCheckedChangeListener(
                    (compoundButton, isChecked) -> onToggleChecked(
                            GroupViewHolder.this, viewItem, compoundButton, isChecked
                    )
            );
            binding.titleToggle.setChecked(viewItem.getExpanded());
            binding.childContainer.setListener(new ExpandableLayout.ExpansionListener() {
                @Override
                public void onExpansionChanged(float fraction, @NonNull ExpandableLayout.State state) {
                    // Scroll the group into view as soon as it starts expanding
                    if (state == ExpandableLayout.State.EXPANDING) {
                        recyclerView.smoothScrollToPosition(GroupViewHolder.this.getBindingAdapterPosition());
                    }
                }
            });
        }

        public final void bindChildItems() {
            // Holders are recycled, so child views left from an earlier bind are removed before
            // this group's children are added.
            if (binding.childListContainer.getChildCount() > 0) {
                binding.childListContainer.removeAllViews();
            }

            BehaviorGroupItem viewItem = viewItems.get(getBindingAdapterPosition());
            // An empty children list gives lastIdx of -1 and leaves the container empty.
            int lastIdx = viewItem.getChildren().size() - 1;
            if (lastIdx < 0) {
                return;
            }
            for (int i = 0; i <= lastIdx; ++i) {
                // A final copy of i for the lambdas; it is the index within this group's children,
                // not an adapter position.
                final int childIndex = i;
                ChildBehaviorItem childBehaviorViewItem = viewItem.getChildren().get(i);
                // The layout is inflated against childContainer for its layout params, but it
                // is added to childListContainer below.
                TaskBehaviorChildBinding newChildBehaviorViewBinding = TaskBehaviorChildBinding.inflate(
                        LayoutInflater.from(itemView.getContext()),
                        binding.childContainer,
                        false
                );

                Drawable iconDrawable = ContextCompat.getDrawable(
                        itemView.getContext(),
                        AppUtils.INSTANCE.getDrawableByBehaviorType(childBehaviorViewItem.getBehaviorType())
                );
                newChildBehaviorViewBinding.behaviorTypeIcon.setImageDrawable(iconDrawable);
                newChildBehaviorViewBinding.titleView.setText(
                        AppUtils.INSTANCE.getInsertedBehaviorDot(
                                itemView.getContext(),
                                itemView.getContext().getString(childBehaviorViewItem.getOrder())
                        )
                );

                // The info button is wired only when the info id (titleResId) is non-null.
                // onChildEditClick relies on this when it unboxes it.
                if (childBehaviorViewItem.getTitleResId() != null) {
                    newChildBehaviorViewBinding.infoButton.setVisibility(View.VISIBLE);
                    newChildBehaviorViewBinding.infoButton.setOnClickListener(
                            view -> onChildEditClick(GroupViewHolder.this, childIndex, childBehaviorViewItem, view)
                    );
                }

                // moreIcon shows only for required children.
                newChildBehaviorViewBinding.moreIcon.setVisibility(childBehaviorViewItem.getRequired() ? View.VISIBLE : View.GONE);
                newChildBehaviorViewBinding.getRoot()
                        .setOnClickListener(
                                view -> onChildItemClick(GroupViewHolder.this, childIndex, childBehaviorViewItem, view)
                        );

                binding.childListContainer.addView(newChildBehaviorViewBinding.getRoot());
                // The enable state and descriptions are applied after the view is added;
                // bindChildItem may hide the info button and disable the row that was wired above.
                bindChildItem(childBehaviorViewItem, newChildBehaviorViewBinding.getRoot());
            }
        }

        private void bindChildItem(ChildBehaviorItem childBehaviorViewItem, View childBehaviorView) {
            TaskBehaviorChildBinding mBinding = TaskBehaviorChildBinding.bind(childBehaviorView);
            // The premium tag shows only when the child needs PREMIUM and the current edition is
            // something else; a PREMIUM child under a PREMIUM edition stays untagged.
            mBinding.premiumTagView.setVisibility(
                    childBehaviorViewItem.getEdition() == InAppBillingManager.EditionType.PREMIUM
                            && InAppBillingManager.INSTANCE.getCurrentEditionType() != InAppBillingManager.EditionType.PREMIUM
                            ? View.VISIBLE
                            : View.GONE
            );

            // For each listed view type, a child of the other behavior type is disabled and the
            // method returns, which skips the support checks below; view types not listed go
            // straight to those checks. Only TRIGGER also shows an error text. For example, in
            // CONDITION a TRIGGER child is greyed out with no description.
            switch (viewType) {
                case TRIGGER:
                    if (childBehaviorViewItem.getBehaviorType() != TaskItem.BehaviorType.TRIGGER) {
                        String insertedDotText = itemView.getContext().getString(R.string.common_error_trigger_item_first_only);
                        mBinding.descView.setText(AppUtils.INSTANCE.getInsertedBehaviorDot(itemView.getContext(), insertedDotText));
                        mBinding.descView.setEnabled(false);
                        mBinding.descView.setVisibility(View.VISIBLE);
                        disableViews(mBinding);
                        return;
                    }
                    break;
                case CONDITION:
                    if (childBehaviorViewItem.getBehaviorType() != TaskItem.BehaviorType.CONDITION) {
                        disableViews(mBinding);
                        return;
                    }
                    break;
                case ROUTINE_LOGIC_TRIGGER:
                    if (childBehaviorViewItem.getBehaviorType() != TaskItem.BehaviorType.TRIGGER) {
                        disableViews(mBinding);
                        return;
                    }
                    break;
                case ROUTINE_LOGIC_CONDITION:
                    if (childBehaviorViewItem.getBehaviorType() != TaskItem.BehaviorType.CONDITION) {
                        disableViews(mBinding);
                        return;
                    }
                    break;
            }

            // A child that passed the type check is disabled when it is not enabled, or when
            // displayOrder is above both SDK_INT and 1. For example, displayOrder 33 on SDK_INT 30
            // disables it, while 0 or 1 never does.
            if (!childBehaviorViewItem.getEnabled()) {
                mBinding.descView.setText(R.string.common_error_device_not_supported);
                mBinding.descView.setVisibility(View.VISIBLE);
                disableViews(mBinding);
            } else if (childBehaviorViewItem.getDisplayOrder() > Build.VERSION.SDK_INT && childBehaviorViewItem.getDisplayOrder() > 1) {
                mBinding.descView.setText(R.string.common_error_api_level_not_supported);
                mBinding.descView.setVisibility(View.VISIBLE);
                disableViews(mBinding);
            }
        }

        /**
         * Hides infoButton even if bindChildItems wired it, and disables the root so its click
         * listener no longer fires.
         */
        private void disableViews(TaskBehaviorChildBinding binding) {
            binding.titleView.setEnabled(false);
            binding.descView.setEnabled(false);
            binding.infoButton.setVisibility(View.GONE);
            binding.moreIcon.setEnabled(false);
            binding.getRoot().setEnabled(false);
        }
    }

    /**
     * Reports the toggle first, then updates the views. When a group opens, collapseChild runs
     * before the new position is recorded, because unchecking the old toggle runs this method for
     * that row and sets expandedPosition to null; recording afterwards keeps the new value.
     */
    private void onToggleChecked(
            GroupViewHolder groupViewHolder,
            BehaviorGroupItem viewItem,
            CompoundButton compoundButton,
            boolean isChecked
    ) {
        if (listener != null) {
            listener.onGroupToggle(groupViewHolder.getBindingAdapterPosition(), viewItem);
        }

        if (isChecked) {
            collapseChild(viewItem);
            this.expandedPosition = groupViewHolder.getBindingAdapterPosition();
            groupViewHolder.binding.titleToggle.setTypeface(Typeface.DEFAULT_BOLD);
            ExpandableLayout childContainer = groupViewHolder.binding.childContainer;
            childContainer.expand(true);
        } else {
            groupViewHolder.binding.titleToggle.setTypeface(Typeface.DEFAULT);
            ExpandableLayout childContainer = groupViewHolder.binding.childContainer;
            childContainer.collapse(true);
            this.expandedPosition = null;
        }
        // The item's flag mirrors the toggle, so a later bind restores the same state.
        viewItem.setExpanded(isChecked);
    }

    private void onChildEditClick(
            GroupViewHolder groupViewHolder,
            int childIndex,
            ChildBehaviorItem childBehaviorViewItem,
            View view
    ) {
        if (listener != null) {
            listener.onChildEdit(childIndex, childBehaviorViewItem.getTitleResId());
        }
    }

    private void onChildItemClick(
            GroupViewHolder groupViewHolder,
            int childIndex,
            ChildBehaviorItem childBehaviorViewItem,
            View view
    ) {
        if (listener != null) {
            listener.onChildItemClick(childIndex, childBehaviorViewItem);
        }
    }

    /**
     * childIndex values are indices into a group's children list, while position in onGroupToggle
     * is the group's adapter position at call time.
     */
    public interface GroupItemListener {
        void onChildEdit(int childIndex, int infoResId);

        void onChildItemClick(int childIndex, ChildBehaviorItem childBehaviorViewItem);

        void onGroupToggle(int position, BehaviorGroupItem viewItem);
    }
}
