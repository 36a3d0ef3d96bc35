/*
 * Presents the screen rotation behavior choices and builds the matching task item when one is
 * picked. setViewType adds a FIX group and an AUTO group, each with a condition entry and an
 * action entry; the action entries carry WRITE_SETTINGS on API 23 and up and NO_PERMISSION below.
 * navigateToItem maps the picked entry's behavior type to a ScreenRotationConditionItem or
 * ScreenRotationActionItem for its sub type, hands it to addTaskItem, then refreshes the parent
 * sheet. Companion.newInstance puts the view type name into the fragment arguments.
 */
package com.qualania.algo.ui.main.routine.routinenew.behaviorview.screenrotation;

import android.os.Build;
import android.os.Bundle;

import com.qualania.algo.R;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.screen.screenrotation.ScreenRotationActionItem;
import com.qualania.algo.model.routine.task.screen.screenrotation.ScreenRotationConditionItem;
import com.qualania.algo.model.routine.task.screen.screenrotation.ScreenRotationItem;
import com.qualania.algo.ui.base.RoutineTaskBehaviorFragment;
import com.qualania.algo.ui.base.ViewTypeBaseFragment;
import com.qualania.algo.ui.main.routine.routinenew.behavior.BehaviorGroupItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;
import com.qualania.algo.ui.main.routine.routinenew.behaviorview.screenrotation.item.ScreenRotationBehaviorViewItem;
import com.qualania.algo.util.PermissionUtils;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class ScreenRotationFragment extends RoutineTaskBehaviorFragment {

    private static String TAG = ScreenRotationFragment.class.getSimpleName();

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final String getTag() {
            return ScreenRotationFragment.getFragmentTag();
        }

        /**
         * Each call makes a fresh fragment whose only argument is the view type name under
         * "view_type".
         */
        public final ScreenRotationFragment newInstance(ViewTypeBaseFragment.ViewType viewType) {
            ScreenRotationFragment fragment = new ScreenRotationFragment();
            Bundle args = new Bundle();
            args.putString("view_type", viewType.name());
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    protected int getToolbarTitleResId() {
        return R.string.common_task_type_screen_rotation;
    }

    @Override
    protected String getTitleText() {
        // Empty title text; the toolbar resource id supplies the title.
        return "";
    }

    @Override
    public void onChildItemClick(int childIndex, @NotNull ChildBehaviorItem childBehaviorViewItem) {
        handleChildClick(childBehaviorViewItem);
    }

    /**
     * Toggling a group needs no handling here.
     */
    @Override
    public void onGroupToggle(int groupPosition, @NotNull BehaviorGroupItem behaviorGroupViewItem) {

    }

    @Override
    public void setViewType(@NotNull ViewTypeBaseFragment.ViewType viewType) {
        // The index returned by addGroup is reused for both FIX children so they land in the same
        // group.
        int groupIndex = addGroup(R.string.common_sub_type_screen_rotation_fix);
        addChildItem(groupIndex, new ScreenRotationBehaviorViewItem(ScreenRotationItem.SubType.FIX, TaskItem.BehaviorType.CONDITION, R.string.common_sub_type_screen_rotation_fix_condition));

        // Changing the rotation needs WRITE_SETTINGS from Android M on
        ChildBehaviorItem behaviorItem = new ScreenRotationBehaviorViewItem(ScreenRotationItem.SubType.FIX, TaskItem.BehaviorType.ACTION, R.string.common_sub_type_screen_rotation_fix_action);
        // The list is chosen at runtime from SDK_INT; on API 22 or lower the entry holds
        // NO_PERMISSION rather than an empty list.
        behaviorItem.setPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.WRITE_SETTINGS) : CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION));

        addChildItem(groupIndex, behaviorItem);

        // groupIndex is reassigned, so the AUTO entries below go into this new group, not the FIX
        // one.
        groupIndex = addGroup(R.string.common_sub_type_screen_rotation_auto);
        addChildItem(groupIndex, new ScreenRotationBehaviorViewItem(ScreenRotationItem.SubType.AUTO, TaskItem.BehaviorType.CONDITION, R.string.common_sub_type_screen_rotation_auto_condition));

        behaviorItem = new ScreenRotationBehaviorViewItem(ScreenRotationItem.SubType.AUTO, TaskItem.BehaviorType.ACTION, R.string.common_sub_type_screen_rotation_auto_action);
        // Same runtime choice as for the FIX action, so both action entries need the same
        // permission on a given device.
        behaviorItem.setPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.WRITE_SETTINGS) : CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION));
        addChildItem(groupIndex, behaviorItem);
    }

    @Override
    public void navigateToItem(@NotNull ChildBehaviorItem childBehaviorViewItem) {
        TaskItem taskItem;
        // The cast holds since setViewType adds only ScreenRotationBehaviorViewItem children.
        ScreenRotationBehaviorViewItem behaviorViewItem = (ScreenRotationBehaviorViewItem) childBehaviorViewItem;
        switch(behaviorViewItem.getSubType()) {
            case FIX:
            case AUTO:
                switch(behaviorViewItem.getBehaviorType()) {
                    case CONDITION:
                        // For example, the AUTO condition entry yields a
                        // ScreenRotationConditionItem built with AUTO.
                        taskItem = new ScreenRotationConditionItem(behaviorViewItem.getSubType());
                        break;
                    case ACTION:
                        taskItem = new ScreenRotationActionItem(behaviorViewItem.getSubType());
                        break;
                    // Any behavior type other than CONDITION or ACTION returns early, so nothing
                    // is added and the sheet is not refreshed.
                    default:
                        return;
                }
                // Reached only after one of the two item types was built, so taskItem is always
                // set here.
                addTaskItem(taskItem);
                refreshParentSheet();
                break;
        }
    }

    public static final String getFragmentTag() {
        return TAG;
    }
}
