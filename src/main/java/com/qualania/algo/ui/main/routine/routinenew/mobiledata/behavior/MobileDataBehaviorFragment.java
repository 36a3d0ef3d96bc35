/*
 * Builds the mobile data picker for a routine's behavior sheet and creates the task for a picked
 * entry. setViewType adds a connection group and a disconnection group, each with a trigger and a
 * condition MobileDataViewItem, making four entries in total. navigateToItem picks
 * MobileDataTriggerItem or MobileDataConditionItem from the entry's behavior type, adds it with
 * the entry's sub type and refreshes the parent sheet. The Companion supplies the tag and builds
 * instances carrying the view type name in their arguments.
 */
package com.qualania.algo.ui.main.routine.routinenew.mobiledata.behavior;

import android.os.Bundle;

import com.qualania.algo.R;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.connectivity.mobiledata.MobileDataConditionItem;
import com.qualania.algo.model.routine.task.connectivity.mobiledata.MobileDataItem;
import com.qualania.algo.model.routine.task.connectivity.mobiledata.MobileDataTriggerItem;
import com.qualania.algo.ui.base.RoutineTaskBehaviorFragment;
import com.qualania.algo.ui.base.ViewTypeBaseFragment;
import com.qualania.algo.ui.main.routine.routinenew.mobiledata.item.MobileDataViewItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.BehaviorGroupItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;

public final class MobileDataBehaviorFragment extends RoutineTaskBehaviorFragment {

    public static final MobileDataBehaviorFragment.Companion Companion = new MobileDataBehaviorFragment.Companion();
    private static String TAG = MobileDataBehaviorFragment.class.getSimpleName();

    @Override
    protected int getToolbarTitleResId() {
        return R.string.common_task_type_mobile_data;
    }

    @Override
    public void setViewType(ViewTypeBaseFragment.ViewType viewType) {
        // Each addGroup result is the handle passed to addChildItem, so entries land in the group
        // created just before them.
        int connectionGroup = this.addGroup(R.string.common_sub_type_mobile_data_connection);
        MobileDataItem.SubType connectionSubType = MobileDataItem.SubType.CONNECTION;
        // The two behavior types are declared once and shared by both groups. Each group gets its
        // trigger entry before its condition entry.
        TaskItem.BehaviorType triggerType = TaskItem.BehaviorType.TRIGGER;
        this.addChildItem(connectionGroup, new MobileDataViewItem(connectionSubType, triggerType, R.string.common_sub_type_mobile_data_connection_trigger));
        TaskItem.BehaviorType conditionType = TaskItem.BehaviorType.CONDITION;
        this.addChildItem(connectionGroup, new MobileDataViewItem(connectionSubType, conditionType, R.string.common_sub_type_mobile_data_connection_condition));
        int disconnectionGroup = this.addGroup(R.string.common_sub_type_mobile_data_disconnection);
        MobileDataItem.SubType disconnectionSubType = MobileDataItem.SubType.DISCONNECTION;
        this.addChildItem(disconnectionGroup, new MobileDataViewItem(disconnectionSubType, triggerType, R.string.common_sub_type_mobile_data_disconnection_trigger));
        this.addChildItem(disconnectionGroup, new MobileDataViewItem(disconnectionSubType, conditionType, R.string.common_sub_type_mobile_data_disconnection_condition));
    }

    @Override
    public void navigateToItem(ChildBehaviorItem childBehaviorViewItem) {
        MobileDataViewItem item = (MobileDataViewItem) childBehaviorViewItem;
        TaskItem taskItem;
        // Example: a DISCONNECTION entry with behavior CONDITION yields a MobileDataConditionItem
        // built with DISCONNECTION.
        switch (item.getBehaviorType()) {
            case TRIGGER:
                taskItem = new MobileDataTriggerItem(item.getSubType());
                break;
            case CONDITION:
                taskItem = new MobileDataConditionItem(item.getSubType());
                break;
            default:
                // Any other behavior type returns before addTaskItem, so nothing is added and the
                // sheet is not refreshed.
                return;
        }

        // Both handled cases share this tail: the task is added first, then the parent sheet is
        // refreshed.
        this.addTaskItem(taskItem);
        this.refreshParentSheet();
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

        public final MobileDataBehaviorFragment newInstance(ViewTypeBaseFragment.ViewType viewType) {
            MobileDataBehaviorFragment fragment = new MobileDataBehaviorFragment();
            Bundle args = new Bundle();
            // Stores the enum name under view_type. A null viewType throws NullPointerException.
            args.putString("view_type", viewType.name());
            fragment.setArguments(args);
            return fragment;
        }
    }
}
