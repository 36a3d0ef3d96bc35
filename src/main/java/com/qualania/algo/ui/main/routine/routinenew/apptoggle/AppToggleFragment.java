/*
 * Builds the selection list for the app-toggle task type: an enable group with a required
 * condition and a required action, and a disable group with a required condition only. setViewType
 * creates each group with addGroup and attaches items with addChildItem, using the group position
 * that addGroup returns. Tapping a child hands it to handleChildClick, and navigateToItem opens
 * the detail screen built for that item. The Companion creates instances with the view type stored
 * in the arguments, and exposes the simple class name as the tag.
 */
package com.qualania.algo.ui.main.routine.routinenew.apptoggle;

import android.os.Build;
import android.os.Bundle;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.apps.apptoggle.AppToggleItem;
import com.qualania.algo.ui.base.BaseTaskDetailFragment;
import com.qualania.algo.ui.base.RoutineTaskBehaviorFragment;
import com.qualania.algo.ui.base.ViewTypeBaseFragment;
import com.qualania.algo.ui.main.routine.routinenew.apptoggle.detail.AppToggleDetailFragment;
import com.qualania.algo.ui.main.routine.routinenew.sheet.selection.task.apps.apptoggle.item.AppToggleViewItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.BehaviorGroupItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;
import com.qualania.algo.util.PermissionUtils;

import java.util.ArrayList;
import java.util.Arrays;

public final class AppToggleFragment extends RoutineTaskBehaviorFragment {
    public static final Companion Companion = new Companion();
    /**
     * Holds the simple class name, "AppToggleFragment", which Companion.getTag returns.
     */
    private static String TAG = AppToggleFragment.class.getSimpleName();

    public static final class Companion {
        private Companion() {}
        
        public final AppToggleFragment newInstance(ViewTypeBaseFragment.ViewType viewType) {
            AppToggleFragment fragment = new AppToggleFragment();
            Bundle bundle = new Bundle();
            // The view type is stored as its enum constant name under the "view_type" key, so it
            // is kept with the fragment's arguments Bundle when the fragment is recreated.
            bundle.putString("view_type", viewType.name());
            fragment.setArguments(bundle);
            return fragment;
        }
        
        public final String getTag() {
            return TAG;
        }

    }

    /**
     * The viewType argument is never read, so every view type gets the same two groups and three
     * items.
     */
    @Override
    public void setViewType(ViewTypeBaseFragment.ViewType viewType) {
        // addGroup returns the new group's position, and each addChildItem for the enable group
        // must be given that position.
        int groupPosition = addGroup(com.qualania.algo.R.string.common_sub_type_app_toggle_enable);
        AppToggleItem.SubType subType;
        TaskItem.BehaviorType behaviorType;
        // The inline assignments set subType to ENABLE and behaviorType to CONDITION. Both are
        // reused below, so the action item is also ENABLE and the disable item is also a
        // CONDITION.
        ChildBehaviorItem childItem = new AppToggleViewItem(subType = AppToggleItem.SubType.ENABLE, behaviorType = TaskItem.BehaviorType.CONDITION, com.qualania.algo.R.string.common_sub_type_app_toggle_enable_condition);
        childItem.setRequired(true);
        // Both condition items get display order 21, and the action item is given none here.
        childItem.setDisplayOrder(21);
        int sdkVersion = Build.VERSION.SDK_INT;
        // The one-element array is copied into a new ArrayList, so the list passed to
        // setPermissions can be resized and does not depend on the array.
        PermissionUtils.TaskPermission[] permissions = new PermissionUtils.TaskPermission[1];
        ArrayList permissionList;
        // Usage stats access is only requested from API 23 on
        if (sdkVersion >= 23) {
            permissions[0] = PermissionUtils.TaskPermission.PACKAGE_USAGE_STATS;
            permissionList = new ArrayList<>(Arrays.asList(permissions));
        } else {
            // Below API 23 the item still carries one entry, NO_PERMISSION, instead of an empty
            // list.
            permissions[0] = PermissionUtils.TaskPermission.NO_PERMISSION;
            permissionList = new ArrayList<>(Arrays.asList(permissions));
        }

        childItem.setPermissions(permissionList);

        addChildItem(groupPosition, childItem);
        // This action item sits in the same ENABLE group and gets no permissions.
        ChildBehaviorItem actionItem = new AppToggleViewItem(subType, TaskItem.BehaviorType.ACTION, com.qualania.algo.R.string.common_sub_type_app_toggle_enable_action);
        actionItem.setRequired(true);
        addChildItem(groupPosition, actionItem);
        // The disable group gets only a condition item, and it uses the same permission rule as
        // the enable condition.
        int disableGroupPosition = addGroup(com.qualania.algo.R.string.common_sub_type_app_toggle_disable);
        ChildBehaviorItem disableItem = new AppToggleViewItem(AppToggleItem.SubType.DISABLE, behaviorType, com.qualania.algo.R.string.common_sub_type_app_toggle_disable_condition);
        disableItem.setRequired(true);
        disableItem.setDisplayOrder(21);
        PermissionUtils.TaskPermission[] disablePermissions = new PermissionUtils.TaskPermission[1];
        ArrayList disablePermissionList;
        if (sdkVersion >= 23) {
            disablePermissions[0] = PermissionUtils.TaskPermission.PACKAGE_USAGE_STATS;
            disablePermissionList = new ArrayList<>(Arrays.asList(disablePermissions));
        } else {
            disablePermissions[0] = PermissionUtils.TaskPermission.NO_PERMISSION;
            disablePermissionList = new ArrayList<>(Arrays.asList(disablePermissions));
        }

        disableItem.setPermissions(disablePermissionList);
        addChildItem(disableGroupPosition, disableItem);
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected int getToolbarTitleResId() {
        // The toolbar title comes from this string resource.
        return com.qualania.algo.R.string.common_task_type_app_toggle;
    }

    @Override
    public void navigateToItem(ChildBehaviorItem childBehaviorViewItem) {
        // Nothing opens when newInstance returns null. Every sub-type opens under
        // AppToggleDetailFragment's tag.
        BaseTaskDetailFragment detailFragment = BaseTaskDetailFragment.Companion.newInstance(childBehaviorViewItem);
        if (detailFragment != null) {
            String tag = AppToggleDetailFragment.Companion.getTag();
            openFragment(detailFragment, tag);
        }
    }

    @Override
    public void onChildItemClick(int position, ChildBehaviorItem childBehaviorViewItem) {
        // The position is ignored, and only the item is passed on.
        handleChildClick(childBehaviorViewItem);
    }

    /**
     * Expanding or collapsing a group triggers nothing extra here.
     */
    @Override
    public void onGroupToggle(int position, BehaviorGroupItem behaviorGroupViewItem) {
    }
}
