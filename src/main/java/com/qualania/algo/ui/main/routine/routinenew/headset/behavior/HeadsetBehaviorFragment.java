/*
 * Builds the headset picker shown in a routine's behavior sheet and turns a picked entry into a
 * task. setViewType adds two groups, plug and unplug, each holding one trigger HeadsetViewItem.
 * Child clicks go to the base class's handleChildClick. navigateToItem adds a HeadsetTriggerItem
 * for the chosen sub type and then refreshes the parent sheet. The Companion supplies the tag and
 * builds instances with the view type name stored in their arguments.
 */
package com.qualania.algo.ui.main.routine.routinenew.headset.behavior;

import android.os.Bundle;

import com.qualania.algo.R;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.connectivity.headset.HeadsetItem;
import com.qualania.algo.model.routine.task.connectivity.headset.HeadsetTriggerItem;
import com.qualania.algo.ui.base.RoutineTaskBehaviorFragment;
import com.qualania.algo.ui.base.ViewTypeBaseFragment;
import com.qualania.algo.ui.main.routine.routinenew.headset.item.HeadsetViewItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.BehaviorGroupItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;

public final class HeadsetBehaviorFragment extends RoutineTaskBehaviorFragment {

    public static final HeadsetBehaviorFragment.Companion Companion = new HeadsetBehaviorFragment.Companion();
    private static String TAG = HeadsetBehaviorFragment.class.getSimpleName();

    @Override
    protected int getToolbarTitleResId() {
        return R.string.common_task_type_headset;
    }

    @Override
    public void setViewType(ViewTypeBaseFragment.ViewType viewType) {
        // addGroup returns the group handle that the following addChildItem call takes, so each
        // group is added before its child.
        int group = this.addGroup(R.string.common_sub_type_headset_plug);
        TaskItem.BehaviorType type;
        // type is assigned TRIGGER inline here and reused for the unplug entry, so both entries
        // are triggers.
        this.addChildItem(group, new HeadsetViewItem(HeadsetItem.SubType.PLUG, type = TaskItem.BehaviorType.TRIGGER, R.string.common_sub_type_headset_plug_trigger));
        group = this.addGroup(R.string.common_sub_type_headset_unplug);
        this.addChildItem(group, new HeadsetViewItem(HeadsetItem.SubType.UNPLUG, type, R.string.common_sub_type_headset_unplug_trigger));
    }

    @Override
    public void navigateToItem(ChildBehaviorItem childBehaviorViewItem) {
        // The cast throws ClassCastException for any item that is not a HeadsetViewItem.
        HeadsetViewItem item = (HeadsetViewItem) childBehaviorViewItem;
        // Only TRIGGER entries produce a task. Any other behavior type adds nothing and skips the
        // refresh.
        switch (item.getBehaviorType()) {
            case TRIGGER:
                this.addTaskItem(new HeadsetTriggerItem(item.getSubType()));
                this.refreshParentSheet();
                break;
            default:
                break;
        }
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    public void onChildItemClick(int childIndex, ChildBehaviorItem childBehaviorViewItem) {
        this.handleChildClick(childBehaviorViewItem);
    }

    @Override
    public void onGroupToggle(int groupPosition, BehaviorGroupItem behaviorGroupViewItem) {
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getTag() {
            return TAG;
        }

        public final HeadsetBehaviorFragment newInstance(ViewTypeBaseFragment.ViewType viewType) {
            HeadsetBehaviorFragment fragment = new HeadsetBehaviorFragment();
            Bundle args = new Bundle();
            // Stores the enum constant's name under the key view_type. A null viewType throws
            // NullPointerException.
            args.putString("view_type", viewType.name());
            fragment.setArguments(args);
            return fragment;
        }
    }
}
