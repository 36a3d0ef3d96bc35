/*
 * Builds the battery task menu as groups of entries, one group per battery sub-type, each holding
 * a trigger entry and, for the level-based sub-types, a condition entry. setViewType fills the
 * menu through the base class's addGroup and addChildItem. onChildItemClick hands a tapped entry
 * to handleChildClick. navigateToItem either adds a finished trigger task at once (full, low,
 * normal) or opens a detail screen where a level is chosen (below, above, equals, and every
 * condition). The Companion creates instances with the view type stored in the arguments.
 */
package com.qualania.algo.ui.main.routine.routinenew.battery;

import android.os.Build;
import android.os.Bundle;

import com.qualania.algo.R;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.powerandbattery.battery.BatteryItem;
import com.qualania.algo.model.routine.task.powerandbattery.battery.BatteryTriggerItem;
import com.qualania.algo.ui.base.BaseTaskDetailFragment;
import com.qualania.algo.ui.base.RoutineTaskBehaviorFragment;
import com.qualania.algo.ui.base.ViewTypeBaseFragment.ViewType;
import com.qualania.algo.ui.main.routine.routinenew.behavior.BehaviorGroupItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;
import com.qualania.algo.ui.main.routine.routinenew.battery.behavior.BatteryBehaviorItem;
import com.qualania.algo.ui.main.routine.routinenew.battery.detail.BatteryDetailFragment;
import com.qualania.algo.util.PermissionUtils;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BatteryTaskFragment extends RoutineTaskBehaviorFragment {

    /**
     * Simple class name, read from outside through Companion.getTag.
     */
    private static String TAG = BatteryTaskFragment.class.getSimpleName();

    /**
     * Static access point for the tag and the factory method, reached as
     * BatteryTaskFragment.Companion.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        @NotNull
        public final String getTag() {

            return BatteryTaskFragment.TAG;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Stores the view type by its enum constant name under the key "view_type". Fragment
         * arguments are kept across re-creation, so the value survives as a plain string.
         */
        @NotNull
        public final BatteryTaskFragment newInstance(@NotNull ViewType viewType) {

            // Throws a NullPointerException when viewType is null, before any fragment is created.
            Intrinsics.checkNotNullParameter(viewType, "viewType");

            BatteryTaskFragment fragment = new BatteryTaskFragment();
            Bundle args = new Bundle();
            args.putString("view_type", viewType.name());

            fragment.setArguments(args);

            return fragment;
        }
    }

    @Override
    protected String getTitleText() {

        return "";
    }

    @Override
    protected int getToolbarTitleResId() {

        return R.string.common_task_type_battery;
    }

    @Override
    public void setViewType(@NotNull ViewType viewType) {

        Intrinsics.checkNotNullParameter(viewType, "viewType");

        // Each addGroup call returns an id, and the addChildItem calls that follow use it to place
        // their entries under that group. Full, low and normal get one trigger entry each, while
        // below, above and equals get a trigger plus a condition.
        int batteryFullGroupId = addGroup(R.string.common_sub_type_battery_full);
        BatteryBehaviorItem batteryFullTrigger = new BatteryBehaviorItem(BatteryItem.SubType.FULL, TaskItem.BehaviorType.TRIGGER, R.string.common_sub_type_battery_full_trigger);
        addChildItem(batteryFullGroupId, batteryFullTrigger);

        int batteryLowGroupId = addGroup(R.string.common_sub_type_battery_low);
        BatteryBehaviorItem batteryLowTrigger = new BatteryBehaviorItem(BatteryItem.SubType.LOW, TaskItem.BehaviorType.TRIGGER, R.string.common_sub_type_battery_low_trigger);
        // On API 23 and later the low trigger is tagged with the ignore-battery-optimizations
        // permission. Older versions get NO_PERMISSION, so every version receives a non-empty
        // permission list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            batteryLowTrigger.setPermissions(CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS));
        }
        else {

            batteryLowTrigger.setPermissions(CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION));
        }

        addChildItem(batteryLowGroupId, batteryLowTrigger);

        // The normal trigger gets neither setPermissions nor setRequired, unlike low, below and
        // equals.
        int batteryNormalGroupId = addGroup(R.string.common_sub_type_battery_normal);
        BatteryBehaviorItem batteryNormalTrigger = new BatteryBehaviorItem(BatteryItem.SubType.NORMAL, TaskItem.BehaviorType.TRIGGER, R.string.common_sub_type_battery_normal_trigger);
        addChildItem(batteryNormalGroupId, batteryNormalTrigger);


        int batteryBelowGroupId = addGroup(R.string.common_sub_type_battery_below);
        BatteryBehaviorItem batteryBelowTrigger = new BatteryBehaviorItem(BatteryItem.SubType.BELOW, TaskItem.BehaviorType.TRIGGER, R.string.common_sub_type_battery_below_trigger);
        // Every below, above and equals entry, trigger or condition, is marked required. None of
        // the full, low or normal entries are.
        batteryBelowTrigger.setRequired(true);

        // Same API 23 split as for the low trigger.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            batteryBelowTrigger.setPermissions(CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS));
        }
        else {

            batteryBelowTrigger.setPermissions(CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION));
        }


        addChildItem(batteryBelowGroupId, batteryBelowTrigger);

        // The condition shares the BELOW sub-type with the trigger above, so both entries of this
        // group lead to the same detail screen and differ only in behavior type.
        BatteryBehaviorItem batteryBelowCondition = new BatteryBehaviorItem(BatteryItem.SubType.BELOW, TaskItem.BehaviorType.CONDITION, R.string.common_sub_type_battery_below_condition);
        batteryBelowCondition.setRequired(true);
        addChildItem(batteryBelowGroupId, batteryBelowCondition);

        // The above trigger gets no permissions, unlike the below and equals triggers.
        int batteryAboveGroupId = addGroup(R.string.common_sub_type_battery_above);
        BatteryBehaviorItem batteryAboveTrigger = new BatteryBehaviorItem(BatteryItem.SubType.ABOVE, TaskItem.BehaviorType.TRIGGER, R.string.common_sub_type_battery_above_trigger);
        batteryAboveTrigger.setRequired(true);
        addChildItem(batteryAboveGroupId, batteryAboveTrigger);

        BatteryBehaviorItem batteryAboveCondition = new BatteryBehaviorItem(BatteryItem.SubType.ABOVE, TaskItem.BehaviorType.CONDITION, R.string.common_sub_type_battery_above_condition);
        batteryAboveCondition.setRequired(true);
        addChildItem(batteryAboveGroupId, batteryAboveCondition);

        int batteryEqualsGroupId = addGroup(R.string.common_sub_type_battery_equals);
        BatteryBehaviorItem batteryEqualsTrigger = new BatteryBehaviorItem(BatteryItem.SubType.EQUALS, TaskItem.BehaviorType.TRIGGER, R.string.common_sub_type_battery_equals_trigger);
        batteryEqualsTrigger.setRequired(true);
        // Same API 23 split as for the low and below triggers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            batteryEqualsTrigger.setPermissions(CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS));
        }
        else {

            batteryEqualsTrigger.setPermissions(CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION));
        }
        addChildItem(batteryEqualsGroupId, batteryEqualsTrigger);

        BatteryBehaviorItem batteryEqualsCondition = new BatteryBehaviorItem(BatteryItem.SubType.EQUALS, TaskItem.BehaviorType.CONDITION, R.string.common_sub_type_battery_equals_condition);
        batteryEqualsCondition.setRequired(true);
        addChildItem(batteryEqualsGroupId, batteryEqualsCondition);


    }

    /**
     * Toggling a group does nothing here beyond the null check.
     */
    @Override
    public void onGroupToggle(int position, @NotNull BehaviorGroupItem behaviorGroupViewItem) {

        Intrinsics.checkNotNullParameter(behaviorGroupViewItem, "behaviorGroupViewItem");
    }

    @Override
    public void onChildItemClick(int position, @NotNull ChildBehaviorItem childBehaviorViewItem) {

        Intrinsics.checkNotNullParameter(childBehaviorViewItem, "childBehaviorViewItem");

        // All click handling is left to the base class's handleChildClick.
        handleChildClick(childBehaviorViewItem);
    }

    @Override
    public void navigateToItem(@NotNull ChildBehaviorItem childBehaviorViewItem) {

        Intrinsics.checkNotNullParameter(childBehaviorViewItem, "childBehaviorViewItem");

        // The cast throws a ClassCastException for any entry that is not a BatteryBehaviorItem.
        // Every entry added in setViewType is one.
        BatteryBehaviorItem batteryBehaviorViewItem = (BatteryBehaviorItem) childBehaviorViewItem;

        // Dispatches on TRIGGER or CONDITION. Any other behavior type falls through both cases and
        // does nothing.
        switch(batteryBehaviorViewItem.getBehaviorType()) {

            case TRIGGER: {

                switch(batteryBehaviorViewItem.getSubType()) {

                    // These sub-types need no level value, so a trigger task is built from the
                    // sub-type alone and added at once. refreshParentSheet then runs so the added
                    // task is reflected without opening a detail screen.
                    case FULL:
                    case LOW:
                    case NORMAL: {

                        BatteryTriggerItem taskItem = new BatteryTriggerItem(batteryBehaviorViewItem.getSubType());
                        addTaskItem(taskItem);

                        refreshParentSheet();
                        break;
                    }

                    case BELOW:
                    case ABOVE:
                    case EQUALS:
                    // default shares this branch, so any sub-type not listed above also opens the
                    // detail screen instead of being added directly.
                    default: {

                        // The detail screen is built from the tapped entry. If the factory returns
                        // null, the method returns without opening anything or adding a task.
                        BaseTaskDetailFragment detailFragment = BaseTaskDetailFragment.Companion.newInstance(childBehaviorViewItem);
                        if (detailFragment == null)
                            return;

                        // The transaction is tagged with BatteryDetailFragment's simple class
                        // name. checkNotNullExpressionValue throws if it is null.
                        String tag = BatteryDetailFragment.Companion.getTag();
                        Intrinsics.checkNotNullExpressionValue(tag, "BatteryDetailFragment.TAG");

                        openFragment(detailFragment, tag);
                        break;
                    }
                }

                break;
            }

            // Every condition opens the detail screen whatever its sub-type, because a condition
            // always needs a level from the user.
            case CONDITION: {

                BaseTaskDetailFragment detailFragment = BaseTaskDetailFragment.Companion.newInstance(childBehaviorViewItem);
                if (detailFragment == null)
                    return;

                String tag = BatteryDetailFragment.Companion.getTag();
                Intrinsics.checkNotNullExpressionValue(tag, "BatteryDetailFragment.TAG");

                openFragment(detailFragment, tag);
                break;
            }
        }
    }
}
