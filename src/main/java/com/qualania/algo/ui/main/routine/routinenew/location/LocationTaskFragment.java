/*
 * Builds the location task screen as three groups: enter, exit, and enter-or-exit. The enter and
 * exit groups each hold a required trigger and a required condition item, while enter-or-exit
 * holds only a trigger, giving five children in all. Each child gets a permission list chosen by
 * the device API level. As in the geofence screen, addGroup returns the position that addChildItem
 * needs, child clicks go to handleChildClick, and navigateToItem opens a detail fragment under the
 * location detail tag.
 */
package com.qualania.algo.ui.main.routine.routinenew.location;

import android.os.Build;
import android.os.Bundle;

import com.qualania.algo.R;
import com.qualania.algo.model.routine.task.TaskItem.BehaviorType;
import com.qualania.algo.model.routine.task.location.location.LocationItem;
import com.qualania.algo.ui.base.BaseTaskDetailFragment;
import com.qualania.algo.ui.base.RoutineTaskBehaviorFragment;
import com.qualania.algo.ui.base.ViewTypeBaseFragment;
import com.qualania.algo.ui.main.routine.routinenew.behavior.BehaviorGroupItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;
import com.qualania.algo.ui.main.routine.routinenew.location.detail.LocationDetailFragment;
import com.qualania.algo.ui.main.routine.routinenew.location.item.LocationActionItem;
import com.qualania.algo.util.PermissionUtils;
import com.qualania.algo.util.PermissionUtils.TaskPermission;

import kotlin.collections.CollectionsKt;

public final class LocationTaskFragment extends RoutineTaskBehaviorFragment {

    public static final Companion Companion = new Companion();
    /**
     * Simple class name, handed out by Companion.getTag.
     */
    private static String TAG = LocationTaskFragment.class.getSimpleName();

    @Override
    protected int getToolbarTitleResId() {
        return R.string.common_task_type_location;
    }

    /**
     * The viewType argument is not read, so every call adds the same three groups and five
     * children in the same order.
     */
    @Override
    public void setViewType(ViewTypeBaseFragment.ViewType viewType) {

        ChildBehaviorItem childItem;
        int perModifyTask;
        // Holds the position of the group currently being filled; it is reassigned before each new
        // group's children are added.
        int triggerGroupPosition = this.addGroup(R.string.common_sub_type_location_enter);

        LocationItem.SubType subType = LocationItem.SubType.ENTER;
        BehaviorType behaviorType = BehaviorType.TRIGGER;

        // Trigger behaviour item
        childItem = new LocationActionItem(subType, behaviorType, R.string.common_sub_type_location_enter_trigger);
        childItem.setTitleResId(R.string.common_sub_type_location_enter_trigger_info);
        childItem.setRequired(true);
        // The API level is read again for each item. API 29 and above gets three permissions, 23
        // to 28 gets battery-optimization exemption and fine location, and below 23 only fine
        // location; for example, API 28 yields the two-permission list.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.Q) {
            childItem.setPermissions(CollectionsKt.arrayListOf(new TaskPermission[]{PermissionUtils.TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS, TaskPermission.ACCESS_FINE_LOCATION, TaskPermission.ACCESS_BACKGROUND_LOCATION}));
        } else if (sdkVersion >= Build.VERSION_CODES.M) {
            childItem.setPermissions(CollectionsKt.arrayListOf(new TaskPermission[]{PermissionUtils.TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS, TaskPermission.ACCESS_FINE_LOCATION}));
        } else {
            childItem.setPermissions(CollectionsKt.arrayListOf(new TaskPermission[]{TaskPermission.ACCESS_FINE_LOCATION}));
        }
        addChildItem(triggerGroupPosition, childItem);
        // Trigger behaviour item END

        // Condition behaviour item
        behaviorType = BehaviorType.CONDITION;
        childItem = new LocationActionItem(subType, behaviorType, R.string.common_sub_type_location_enter_condition);
        childItem.setRequired(true);
        // Both perModifyTask and sdkVersion hold Build.VERSION.SDK_INT here, so these branches
        // pick the same sets as for the trigger.
        perModifyTask = Build.VERSION.SDK_INT;
        if (perModifyTask >= Build.VERSION_CODES.Q) {
            childItem.setPermissions(CollectionsKt.arrayListOf(new TaskPermission[]{PermissionUtils.TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS, TaskPermission.ACCESS_FINE_LOCATION, TaskPermission.ACCESS_BACKGROUND_LOCATION}));
        } else if (sdkVersion >= Build.VERSION_CODES.M) {
            childItem.setPermissions(CollectionsKt.arrayListOf(new TaskPermission[]{PermissionUtils.TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS, TaskPermission.ACCESS_FINE_LOCATION}));
        } else {
            childItem.setPermissions(CollectionsKt.arrayListOf(new TaskPermission[]{TaskPermission.ACCESS_FINE_LOCATION}));
        }
        addChildItem(triggerGroupPosition, childItem);
        // Condition behaviour item

        triggerGroupPosition = this.addGroup(R.string.common_sub_type_location_exit);

        // triggerGroupPosition now refers to the exit group, so the next two children join it.
        subType = LocationItem.SubType.EXIT;
        // Exit trigger behaviour item
        behaviorType = BehaviorType.TRIGGER;
        childItem = new LocationActionItem(subType, behaviorType, R.string.common_sub_type_location_exit_trigger);
        childItem.setTitleResId(R.string.common_sub_type_location_exit_trigger_info);
        childItem.setRequired(true);
        sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.Q) {
            childItem.setPermissions(CollectionsKt.arrayListOf(new TaskPermission[]{PermissionUtils.TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS, TaskPermission.ACCESS_FINE_LOCATION, TaskPermission.ACCESS_BACKGROUND_LOCATION}));
        } else if (sdkVersion >= Build.VERSION_CODES.M) {
            childItem.setPermissions(CollectionsKt.arrayListOf(new TaskPermission[]{PermissionUtils.TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS, TaskPermission.ACCESS_FINE_LOCATION}));
        } else {
            childItem.setPermissions(CollectionsKt.arrayListOf(new TaskPermission[]{TaskPermission.ACCESS_FINE_LOCATION}));
        }
        addChildItem(triggerGroupPosition, childItem);
        // Exit trigger behaviour item END

        // Exit condition behaviour item
        behaviorType = BehaviorType.CONDITION;
        // Mirrors the enter condition with the EXIT sub type and exit label.
        childItem = new LocationActionItem(subType, behaviorType, R.string.common_sub_type_location_exit_condition);
        childItem.setRequired(true);
        sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.Q) {
            childItem.setPermissions(CollectionsKt.arrayListOf(new TaskPermission[]{PermissionUtils.TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS, TaskPermission.ACCESS_FINE_LOCATION, TaskPermission.ACCESS_BACKGROUND_LOCATION}));
        } else if (sdkVersion >= Build.VERSION_CODES.M) {
            childItem.setPermissions(CollectionsKt.arrayListOf(new TaskPermission[]{PermissionUtils.TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS, TaskPermission.ACCESS_FINE_LOCATION}));
        } else {
            childItem.setPermissions(CollectionsKt.arrayListOf(new TaskPermission[]{TaskPermission.ACCESS_FINE_LOCATION}));
        }
        addChildItem(triggerGroupPosition, childItem);
        // Exit condition behaviour item END

        triggerGroupPosition = this.addGroup(R.string.common_sub_type_location_enter_or_exit);

        // The last group holds a single ENTER_OR_EXIT trigger; no condition item is added to it.
        subType = LocationItem.SubType.ENTER_OR_EXIT;
        // Trigger behaviour item
        behaviorType = BehaviorType.TRIGGER;
        childItem = new LocationActionItem(subType, behaviorType, R.string.common_sub_type_location_enter_or_exit_trigger);
        childItem.setTitleResId(R.string.common_sub_type_location_enter_or_exit_trigger_info);
        childItem.setRequired(true);
        sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.Q) {
            childItem.setPermissions(CollectionsKt.arrayListOf(new TaskPermission[]{PermissionUtils.TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS, TaskPermission.ACCESS_FINE_LOCATION, TaskPermission.ACCESS_BACKGROUND_LOCATION}));
        } else if (sdkVersion >= Build.VERSION_CODES.M) {
            childItem.setPermissions(CollectionsKt.arrayListOf(new TaskPermission[]{PermissionUtils.TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS, TaskPermission.ACCESS_FINE_LOCATION}));
        } else {
            childItem.setPermissions(CollectionsKt.arrayListOf(new TaskPermission[]{TaskPermission.ACCESS_FINE_LOCATION}));
        }
        addChildItem(triggerGroupPosition, childItem);
    }

    @Override
    public void navigateToItem(ChildBehaviorItem childBehaviorViewItem) {
        // newInstance may return null, and in that case nothing is opened.
        BaseTaskDetailFragment fragment = BaseTaskDetailFragment.Companion.newInstance(childBehaviorViewItem);
        if (fragment != null) {
            // The detail fragment is opened under LocationDetailFragment's tag rather than this
            // fragment's tag.
            String tag = LocationDetailFragment.Companion.getTag();
            openFragment(fragment, tag);
        }
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    public void onChildItemClick(int childIndex, ChildBehaviorItem childBehaviorViewItem) {
        // Only the item is passed on; the child index is not used.
        handleChildClick(childBehaviorViewItem);

    }

    @Override
    public void onGroupToggle(int groupPosition, BehaviorGroupItem behaviorGroupViewItem) {
    }


    /**
     * Static holder in the style of a Kotlin companion object; the private constructor leaves the
     * Companion field as its only instance.
     */
    public static final class Companion {
        /**
         * Private so that Companion is the sole instance.
         */
        private Companion() {

        }

        public final String getTag() {
            return TAG;
        }

        /**
         * Stores the view type's enum name under "view_type" in the arguments bundle; a null
         * viewType throws NullPointerException at name().
         */
        public final LocationTaskFragment newInstance(ViewTypeBaseFragment.ViewType viewType) {
            LocationTaskFragment fragment = new LocationTaskFragment();
            Bundle args = new Bundle();
            args.putString("view_type", viewType.name());
            fragment.setArguments(args);
            return fragment;
        }
    }
}
