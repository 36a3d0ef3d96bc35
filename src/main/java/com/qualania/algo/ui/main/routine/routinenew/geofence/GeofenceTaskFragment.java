/*
 * Builds the geofence task screen as two groups, enter and exit, each holding one required trigger
 * item whose permission list depends on the device API level. The base fragment's addGroup returns
 * a group position that addChildItem then takes, so each group must be added before its children.
 * Child clicks are passed to the base handleChildClick, and navigateToItem turns an item into a
 * detail fragment opened under the geofence detail tag. The Companion creates instances with the
 * view type stored in the arguments.
 */
package com.qualania.algo.ui.main.routine.routinenew.geofence;

import android.os.Build;
import android.os.Bundle;

import com.qualania.algo.R;
import com.qualania.algo.model.routine.task.TaskItem.BehaviorType;
import com.qualania.algo.model.routine.task.location.geofence.GeofenceItem;
import com.qualania.algo.ui.base.BaseTaskDetailFragment;
import com.qualania.algo.ui.base.RoutineTaskBehaviorFragment;
import com.qualania.algo.ui.base.ViewTypeBaseFragment;
import com.qualania.algo.ui.main.routine.routinenew.behavior.BehaviorGroupItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;
import com.qualania.algo.ui.main.routine.routinenew.geofence.detail.GeofenceDetailFragment;
import com.qualania.algo.ui.main.routine.routinenew.geofence.item.GeofenceBehaviorItem;
import com.qualania.algo.util.PermissionUtils.TaskPermission;

import kotlin.collections.CollectionsKt;

public final class GeofenceTaskFragment extends RoutineTaskBehaviorFragment {

    public static final Companion Companion = new Companion();
    /**
     * Simple class name, handed out by Companion.getTag.
     */
    private static String TAG = GeofenceTaskFragment.class.getSimpleName();

    @Override
    protected int getToolbarTitleResId() {
        return R.string.common_task_type_geofence;
    }

    /**
     * The viewType argument is not read, so every call builds the same two groups with one trigger
     * each, enter before exit.
     */
    @Override
    public void setViewType(ViewTypeBaseFragment.ViewType viewType) {
        ChildBehaviorItem childItem;
        int perModifyTask;
        // The returned position is what addChildItem needs to attach a child to this group.
        int triggerGroupPosition = this.addGroup(R.string.common_sub_type_geofence_transition_enter);

        GeofenceItem.SubType subType = GeofenceItem.SubType.TRANSITION_ENTER;
        // Trigger behaviour item
        BehaviorType behaviorType = BehaviorType.TRIGGER;
        // The third argument is a string resource id, which GeofenceBehaviorItem keeps as its
        // order value and returns from getOrder.
        childItem = new GeofenceBehaviorItem(subType, behaviorType, R.string.common_sub_type_geofence_transition_enter_trigger);
        childItem.setTitleResId(R.string.common_sub_type_geofence_transition_enter_trigger_info);
        childItem.setRequired(true);
        // Permission sets grow with the API level: Q (29) and above get battery-optimization
        // exemption, fine location and background location; M (23) to 28 get the first two; below
        // M only fine location. For example, a device on API 26 takes the middle branch and gets
        // two permissions.
        perModifyTask = Build.VERSION.SDK_INT;
        if (perModifyTask >= Build.VERSION_CODES.Q) {
            childItem.setPermissions(CollectionsKt.arrayListOf(new TaskPermission[]{TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS,
                    TaskPermission.ACCESS_FINE_LOCATION, TaskPermission.ACCESS_BACKGROUND_LOCATION}));
        } else if (perModifyTask >= Build.VERSION_CODES.M) {
            childItem.setPermissions(CollectionsKt.arrayListOf(new TaskPermission[]{TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS,
                    TaskPermission.ACCESS_FINE_LOCATION}));
        } else {
            childItem.setPermissions(CollectionsKt.arrayListOf(new TaskPermission[]{TaskPermission.ACCESS_FINE_LOCATION}));
        }
        // Attaches the trigger to the enter group at the position addGroup returned.
        addChildItem(triggerGroupPosition, childItem);
        // Trigger behaviour item END

        triggerGroupPosition = this.addGroup(R.string.common_sub_type_geofence_transition_exit);

        // From here the exit group repeats the enter pattern with TRANSITION_EXIT and the exit
        // strings; the permission branches are the same.
        subType = GeofenceItem.SubType.TRANSITION_EXIT;

        // Exit trigger behaviour item
        behaviorType = BehaviorType.TRIGGER;
        childItem = new GeofenceBehaviorItem(subType, behaviorType, R.string.common_sub_type_geofence_transition_exit_trigger);
        childItem.setTitleResId(R.string.common_sub_type_geofence_transition_exit_trigger_info);
        childItem.setRequired(true);
        perModifyTask = Build.VERSION.SDK_INT;
        if (perModifyTask >= Build.VERSION_CODES.Q) {
            childItem.setPermissions(CollectionsKt.arrayListOf(new TaskPermission[]{TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS,
                    TaskPermission.ACCESS_FINE_LOCATION, TaskPermission.ACCESS_BACKGROUND_LOCATION}));
        } else if (perModifyTask >= Build.VERSION_CODES.M) {
            childItem.setPermissions(CollectionsKt.arrayListOf(new TaskPermission[]{TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS,
                    TaskPermission.ACCESS_FINE_LOCATION}));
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
            // The detail fragment is opened under GeofenceDetailFragment's tag rather than this
            // fragment's tag.
            String tag = GeofenceDetailFragment.Companion.getTag();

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
         * Private so that Companion stays the only instance.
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
        public final GeofenceTaskFragment newInstance(ViewTypeBaseFragment.ViewType viewType) {
            GeofenceTaskFragment fragment = new GeofenceTaskFragment();
            Bundle args = new Bundle();
            args.putString("view_type", viewType.name());
            fragment.setArguments(args);
            return fragment;
        }
    }

}
