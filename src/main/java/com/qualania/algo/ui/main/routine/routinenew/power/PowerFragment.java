/*
 * Lists power-source behaviors as a grouped menu and turns a chosen entry straight into a new
 * task. setViewType builds eight groups, plug and unplug for general, AC, USB and wireless power.
 * The plug groups and the general unplug group each offer a trigger and a condition, while the AC,
 * USB and wireless unplug groups offer only a condition, for thirteen children in all. Clicks go
 * to the base class's handleChildClick, and navigateToItem turns the chosen PowerBehaviorItem into
 * a trigger or condition task, adds it and refreshes the parent sheet.
 */
package com.qualania.algo.ui.main.routine.routinenew.power;

import android.os.Bundle;

import com.qualania.algo.R;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.powerandbattery.power.PowerConditionItem;
import com.qualania.algo.model.routine.task.powerandbattery.power.PowerItem;
import com.qualania.algo.model.routine.task.powerandbattery.power.PowerTriggerItem;
import com.qualania.algo.ui.base.RoutineTaskBehaviorFragment;
import com.qualania.algo.ui.base.ViewTypeBaseFragment;
import com.qualania.algo.ui.main.routine.routinenew.behavior.BehaviorGroupItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;
import com.qualania.algo.ui.main.routine.routinenew.power.item.PowerBehaviorItem;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PowerFragment extends RoutineTaskBehaviorFragment {

    public static final Companion Companion = new Companion(null);

    /**
     * The simple class name, served through getTAG and Companion.getTag.
     */
    private static String TAG = PowerFragment.class.getSimpleName();

    @Override
    protected int getToolbarTitleResId() {
        return R.string.common_task_type_power;
    }

    @Override
    public void setViewType(final ViewTypeBaseFragment.ViewType viewType) {

        int groupPosition;
        TaskItem.BehaviorType behaviorType;
        PowerItem.SubType subType;

        // groupPosition is reassigned by each addGroup, so a child must be added before the next
        // addGroup call or it lands in the wrong group.
        groupPosition = addGroup(R.string.common_sub_type_power_plug);
        subType = PowerItem.SubType.PLUG;
        behaviorType = TaskItem.BehaviorType.TRIGGER;
        addChildItem(groupPosition, new PowerBehaviorItem(subType, behaviorType, R.string.common_sub_type_power_plug_trigger));

        // subType is still PLUG, so this condition lands in the same group as its trigger.
        behaviorType = TaskItem.BehaviorType.CONDITION;
        addChildItem(groupPosition, new PowerBehaviorItem(subType, behaviorType, R.string.common_sub_type_power_plug_condition));

        groupPosition = addGroup(R.string.common_sub_type_power_unplug);
        subType = PowerItem.SubType.UNPLUG;
        behaviorType = TaskItem.BehaviorType.TRIGGER;
        addChildItem(groupPosition, new PowerBehaviorItem(subType, behaviorType, R.string.common_sub_type_power_unplug_trigger));

        behaviorType = TaskItem.BehaviorType.CONDITION;
        addChildItem(groupPosition, new PowerBehaviorItem(subType, behaviorType, R.string.common_sub_type_power_unplug_condition));

        groupPosition = addGroup(R.string.common_sub_type_power_plug_ac);
        subType = PowerItem.SubType.AC_PLUG;
        behaviorType = TaskItem.BehaviorType.TRIGGER;
        addChildItem(groupPosition, new PowerBehaviorItem(subType, behaviorType, R.string.common_sub_type_power_plug_ac_trigger));

        behaviorType = TaskItem.BehaviorType.CONDITION;
        addChildItem(groupPosition, new PowerBehaviorItem(subType, behaviorType, R.string.common_sub_type_power_plug_ac_condition));

        // The AC unplug group gets only a condition child; no trigger is offered for it.
        groupPosition = addGroup(R.string.common_sub_type_power_unplug_ac);
        subType = PowerItem.SubType.AC_UNPLUG;
        behaviorType = TaskItem.BehaviorType.CONDITION;
        addChildItem(groupPosition, new PowerBehaviorItem(subType, behaviorType, R.string.common_sub_type_power_unplug_ac_condition));

        groupPosition = addGroup(R.string.common_sub_type_power_plug_usb);
        subType = PowerItem.SubType.USB_PLUG;
        behaviorType = TaskItem.BehaviorType.TRIGGER;
        addChildItem(groupPosition, new PowerBehaviorItem(subType, behaviorType, R.string.common_sub_type_power_plug_usb_trigger));

        behaviorType = TaskItem.BehaviorType.CONDITION;
        addChildItem(groupPosition, new PowerBehaviorItem(subType, behaviorType, R.string.common_sub_type_power_plug_usb_condition));

        // Condition only, as with AC unplug.
        groupPosition = addGroup(R.string.common_sub_type_power_unplug_usb);
        subType = PowerItem.SubType.USB_UNPLUG;
        behaviorType = TaskItem.BehaviorType.CONDITION;
        addChildItem(groupPosition, new PowerBehaviorItem(subType, behaviorType, R.string.common_sub_type_power_unplug_usb_condition));

        groupPosition = addGroup(R.string.common_sub_type_power_plug_wireless);
        subType = PowerItem.SubType.WIRELESS_PLUG;
        behaviorType = TaskItem.BehaviorType.TRIGGER;
        addChildItem(groupPosition, new PowerBehaviorItem(subType, behaviorType, R.string.common_sub_type_power_plug_wireless_trigger));

        behaviorType = TaskItem.BehaviorType.CONDITION;
        addChildItem(groupPosition, new PowerBehaviorItem(subType, behaviorType, R.string.common_sub_type_power_plug_wireless_condition));

        // Condition only, matching the other unplug groups except the general one.
        groupPosition = addGroup(R.string.common_sub_type_power_unplug_wireless);
        subType = PowerItem.SubType.WIRELESS_UNPLUG;
        behaviorType = TaskItem.BehaviorType.CONDITION;
        addChildItem(groupPosition, new PowerBehaviorItem(subType, behaviorType, R.string.common_sub_type_power_unplug_wireless_condition));
    }

    @Override
    public void onGroupToggle(final int position, final BehaviorGroupItem behaviorGroupViewItem) {

    }

    @Override
    public void onChildItemClick(final int position, final ChildBehaviorItem childBehaviorViewItem) {
        // The position argument is unused; the selection is handed to the base class.
        handleChildClick(childBehaviorViewItem);
    }

    @Override
    public void navigateToItem(final ChildBehaviorItem childBehaviorViewItem) {

        TaskItem taskItem;
        PowerBehaviorItem powerBehaviorItem;

        // Any child that is not a PowerBehaviorItem throws a ClassCastException here.
        powerBehaviorItem = (PowerBehaviorItem) childBehaviorViewItem;
        TaskItem.BehaviorType behaviorType = powerBehaviorItem.getBehaviorType();
        // A null behavior type throws a NullPointerException at the switch. For example, a TRIGGER
        // child with subType USB_PLUG becomes new PowerTriggerItem(USB_PLUG), and a CONDITION
        // child becomes a PowerConditionItem. Any other behavior type returns before a task is
        // created.
        switch (behaviorType) {
            case TRIGGER:
                taskItem = new PowerTriggerItem(powerBehaviorItem.getSubType());
                break;
            case CONDITION:
                taskItem = new PowerConditionItem(powerBehaviorItem.getSubType());
                break;
            default: return;
        }

        // Only reached when a task was built. The parent sheet is refreshed after the task has
        // been added, never before.
        addTaskItem(taskItem);
        refreshParentSheet();
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The DefaultConstructorMarker argument is ignored; this only delegates to the private constructor.
         */
        public Companion(final DefaultConstructorMarker marker) {
            this();
        }

        public final String getTag() {
            // Returns the simple class name held in TAG.
            return PowerFragment.getTAG();
        }

        public final PowerFragment newInstance(final ViewTypeBaseFragment.ViewType viewType) {
            PowerFragment powerFragment;
            Bundle bundle;

            powerFragment = new PowerFragment();
            bundle = new Bundle();
            // The view type is stored by enum name under the "view_type" key; a null viewType
            // throws a NullPointerException here.
            bundle.putString("view_type", viewType.name());
            powerFragment.setArguments(bundle);

            return powerFragment;
        }
    }

    public static final String getTAG() {
        return TAG;
    }
}
