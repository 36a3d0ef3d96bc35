/*
 * Builds the Wi-Fi behaviour list in setViewType: six groups holding fourteen rows, all enabled or
 * all disabled depending on whether the device reports Wi-Fi. Row clicks go to the base class's
 * handleChildClick. navigateToItem either creates a trigger, condition or action item directly and
 * refreshes the parent sheet, or, for chosen-network rows, opens the detail page built from the
 * row. setViewType does not read its viewType argument.
 */
package com.qualania.algo.ui.main.routine.routinenew.task.child.type.connectivity.wifi;

import android.os.Build;
import android.os.Bundle;

import com.qualania.algo.R;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiActionItem;
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiConditionItem;
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiItem;
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiTriggerItem;
import com.qualania.algo.ui.base.BaseTaskDetailFragment;
import com.qualania.algo.ui.base.RoutineTaskBehaviorFragment;
import com.qualania.algo.ui.base.ViewTypeBaseFragment;
import com.qualania.algo.ui.main.routine.routinenew.behavior.BehaviorGroupItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;
import com.qualania.algo.ui.main.routine.routinenew.wifi.detail.WifiDetailFragment;
import com.qualania.algo.ui.main.routine.routinenew.wifidetail.model.WifiBehaviorViewItem;
import com.qualania.algo.util.PermissionUtils;

import kotlin.collections.CollectionsKt;

/**
 * Picker for Wi-Fi behaviors: on and off (trigger, condition, action), any network connected or
 * disconnected (trigger, condition), and a chosen network connected or disconnected (trigger,
 * condition), the last two through WifiDetailFragment.
 */
public final class WifiFragment extends RoutineTaskBehaviorFragment {
    /**
     * Java callers reach getTag and newInstance through this static instance.
     */
    public static final Companion Companion = new Companion();
    private static String TAG = WifiFragment.class.getSimpleName();

    public static final class Companion {
        private Companion() {
        }

        public final String getTag() {
            return WifiFragment.TAG;
        }

        /**
         * The view type travels in the arguments as its enum name under "view_type".
         */
        public final WifiFragment newInstance(ViewTypeBaseFragment.ViewType viewType) {
            WifiFragment fragment = new WifiFragment();
            Bundle bundle = new Bundle();
            bundle.putString("view_type", viewType.name());
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected int getToolbarTitleResId() {
        return R.string.common_task_type_wifi;
    }

    /**
     * Adds one child to the group; on a device without Wi-Fi every entry is listed but disabled.
     */
    private ChildBehaviorItem addChild(int group, WifiItem.SubType subType, TaskItem.BehaviorType behaviorType, int titleResId, boolean hasFeature) {
        // The enabled flag is set before the row is added, so the row enters the group already in
        // its final state.
        WifiBehaviorViewItem item = new WifiBehaviorViewItem(subType, behaviorType, titleResId);
        item.setEnabled(hasFeature);
        addChildItem(group, item);
        // The row is returned so that callers can attach permissions or the required flag.
        return item;
    }

    @Override
    public void setViewType(ViewTypeBaseFragment.ViewType viewType) {
        // "android.hardware.wifi" is the platform's Wi-Fi feature name. It is checked once per
        // setViewType call and shared by every row.
        boolean hasFeature = requireContext().getPackageManager().hasSystemFeature("android.hardware.wifi");
        TaskItem.BehaviorType trigger = TaskItem.BehaviorType.TRIGGER;
        TaskItem.BehaviorType condition = TaskItem.BehaviorType.CONDITION;

        // group holds the value addGroup returns. The rows after it are added under that group
        // until the next addGroup call.
        int group = addGroup(R.string.common_sub_type_wifi_enable);
        addChild(group, WifiItem.SubType.ENABLE, trigger, R.string.common_sub_type_wifi_enable_trigger, hasFeature);
        addChild(group, WifiItem.SubType.ENABLE, condition, R.string.common_sub_type_wifi_enable_condition, hasFeature);
        // Switching Wi-Fi as an action needs WRITE_SETTINGS from API 23 on, as the action item asks.
        addChild(group, WifiItem.SubType.ENABLE, TaskItem.BehaviorType.ACTION, R.string.common_sub_type_wifi_enable_action, hasFeature)
                .setPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.WRITE_SETTINGS)
                        : CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION));

        // The Disable action gets the same permission choice as the Enable action above.
        group = addGroup(R.string.common_sub_type_wifi_disable);
        addChild(group, WifiItem.SubType.DISABLE, trigger, R.string.common_sub_type_wifi_disable_trigger, hasFeature);
        addChild(group, WifiItem.SubType.DISABLE, condition, R.string.common_sub_type_wifi_disable_condition, hasFeature);
        addChild(group, WifiItem.SubType.DISABLE, TaskItem.BehaviorType.ACTION, R.string.common_sub_type_wifi_disable_action, hasFeature)
                .setPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.WRITE_SETTINGS)
                        : CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION));

        // Connection and disconnection of any network offer only trigger and condition rows, with
        // no permission set here.
        group = addGroup(R.string.common_sub_type_wifi_connection);
        addChild(group, WifiItem.SubType.CONNECTION, trigger, R.string.common_sub_type_wifi_connection_trigger, hasFeature);
        addChild(group, WifiItem.SubType.CONNECTION, condition, R.string.common_sub_type_wifi_connection_condition, hasFeature);

        group = addGroup(R.string.common_sub_type_wifi_disconnection);
        addChild(group, WifiItem.SubType.DISCONNECTION, trigger, R.string.common_sub_type_wifi_disconnection_trigger, hasFeature);
        addChild(group, WifiItem.SubType.DISCONNECTION, condition, R.string.common_sub_type_wifi_disconnection_condition, hasFeature);

        // Chosen-network entries open the detail page; its scan needs fine location from API 29
        // on, as the access point trigger asks.
        int[][] apGroups = {
                {R.string.common_sub_type_wifi_ap_connection, R.string.common_sub_type_wifi_ap_connection_trigger, R.string.common_sub_type_wifi_ap_connection_condition},
                {R.string.common_sub_type_wifi_ap_disconnection, R.string.common_sub_type_wifi_ap_disconnection_trigger, R.string.common_sub_type_wifi_ap_disconnection_condition}};
        WifiItem.SubType[] apSubTypes = {WifiItem.SubType.AP_CONNECTION, WifiItem.SubType.AP_DISCONNECTION};
        // Row i of apGroups must line up with apSubTypes[i]. For example, with i = 0, the group
        // title is apGroups[0][0]. Then j = 1 adds the trigger row titled apGroups[0][1], and j =
        // 2 adds the condition row titled apGroups[0][2].
        for (int i = 0; i < apSubTypes.length; i++) {
            group = addGroup(apGroups[i][0]);
            for (int j = 1; j <= 2; j++) {
                ChildBehaviorItem item = addChild(group, apSubTypes[i], j == 1 ? trigger : condition, apGroups[i][j], hasFeature);
                // Only these four chosen-network rows are marked required.
                item.setRequired(true);
                // On API 28 and below these rows carry NO_PERMISSION instead of fine location.
                item.setPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        ? CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.ACCESS_FINE_LOCATION)
                        : CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION));
            }
        }
    }

    @Override
    public void onGroupToggle(int groupPosition, BehaviorGroupItem behaviorGroupViewItem) {
    }

    @Override
    public void onChildItemClick(int childIndex, ChildBehaviorItem childBehaviorViewItem) {
        // The row is handed to the base class. The child index is not used.
        handleChildClick(childBehaviorViewItem);
    }

    @Override
    public void navigateToItem(ChildBehaviorItem childBehaviorViewItem) {
        // Every row setViewType adds is a WifiBehaviorViewItem, so the cast holds for those rows.
        WifiBehaviorViewItem wifiViewItem = (WifiBehaviorViewItem) childBehaviorViewItem;
        WifiItem.SubType subType = wifiViewItem.getSubType();
        // A chosen network is set on the detail page before anything is added.
        if (subType == WifiItem.SubType.AP_CONNECTION || subType == WifiItem.SubType.AP_DISCONNECTION) {
            BaseTaskDetailFragment detailFragment = BaseTaskDetailFragment.Companion.newInstance(childBehaviorViewItem);
            // If no detail page is built, nothing opens, and the method still returns without
            // adding an item.
            if (detailFragment != null) {
                openFragment(detailFragment, WifiDetailFragment.Companion.getTag());
            }
            return;
        }
        TaskItem item;
        // The switch covers only TRIGGER, CONDITION and ACTION. Any other behaviour type returns
        // before addTaskItem.
        switch (wifiViewItem.getBehaviorType()) {
            case TRIGGER:
                item = new WifiTriggerItem(subType);
                break;
            case CONDITION:
                item = new WifiConditionItem(subType);
                break;
            case ACTION:
                item = new WifiActionItem(subType);
                break;
            default:
                return;
        }
        addTaskItem(item);
        // The item is added first, then refreshParentSheet closes the sheet, so the new item is
        // already in the list when the sheet goes.
        refreshParentSheet();
    }
}
