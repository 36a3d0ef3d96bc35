/*
 * Builds the grouped Bluetooth entries of the task selection sheet and decides what happens when
 * one is chosen. setViewType adds six groups of BluetoothViewItem children and disables every
 * child when the device lacks the Bluetooth hardware feature. A child click goes to the base class
 * handleChildClick. navigateToItem either opens a detail screen for the device-specific sub types
 * (trigger and condition) or builds the matching trigger, condition or action TaskItem directly.
 * Instances come from Companion.newInstance, which stores the view type name in the arguments
 * under "view_type".
 */
package com.qualania.algo.ui.main.routine.routinenew.sheet.selection.task.connectivity.bluetooth;

import android.os.Build;
import android.os.Bundle;

import com.qualania.algo.R;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothActionItem;
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothConditionItem;
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothItem;
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothTriggerItem;
import com.qualania.algo.ui.base.BaseTaskDetailFragment;
import com.qualania.algo.ui.base.RoutineTaskBehaviorFragment;
import com.qualania.algo.ui.base.ViewTypeBaseFragment;
import com.qualania.algo.ui.main.routine.routinenew.behavior.BehaviorGroupItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;
import com.qualania.algo.ui.main.routine.routinenew.bluetooth.detail.BluetoothDetailFragment;
import com.qualania.algo.ui.main.routine.routinenew.bluetooth.item.BluetoothViewItem;
import com.qualania.algo.util.PermissionUtils;

import kotlin.collections.CollectionsKt;

/**
 * Use the [BluetoothTaskFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
public final class BluetoothTaskFragment extends RoutineTaskBehaviorFragment {
    /**
     * Static holder for the factory and tag accessor, reached as BluetoothTaskFragment.Companion.
     */
    public static final Companion Companion = new Companion();
    /**
     * Holds the simple class name, read back through Companion.getTag.
     */
    private static String TAG = BluetoothTaskFragment.class.getSimpleName();

    public static final class Companion {
        private Companion() {
        }

        public final String getTag() {
            return BluetoothTaskFragment.TAG;
        }

        /**
         * The view type is stored only as its enum name string, so a null viewType throws at
         * name().
         */
        public final BluetoothTaskFragment newInstance(ViewTypeBaseFragment.ViewType viewType) {
            BluetoothTaskFragment fragment = new BluetoothTaskFragment();
            Bundle bundle = new Bundle();
            bundle.putString("view_type", viewType.name());
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    protected String getTitleText() {
        // The title text is empty because the title comes from the string resource returned by
        // getToolbarTitleResId.
        return "";
    }

    @Override
    protected int getToolbarTitleResId() {
        return R.string.common_task_type_bluetooth;
    }

    @Override
    public void setViewType(ViewTypeBaseFragment.ViewType viewType) {
        // Read once and applied to every entry below, so on hardware without Bluetooth all entries
        // are still listed but disabled.
        boolean hasFeature = requireContext().getPackageManager().hasSystemFeature("android.hardware.bluetooth");
        // The int returned by addGroup is passed back to addChildItem to attach each child to this
        // group; groups are added as enable, disable, connection, disconnection, device
        // connection, device disconnection.
        int enableGroup = addGroup(R.string.common_sub_type_bluetooth_enable);
        BluetoothViewItem enableTrigger = new BluetoothViewItem(
                BluetoothItem.SubType.ENABLE, TaskItem.BehaviorType.TRIGGER, R.string.common_sub_type_bluetooth_enable_trigger);
        enableTrigger.setEnabled(hasFeature);
        addChildItem(enableGroup, enableTrigger);
        BluetoothViewItem enableCondition = new BluetoothViewItem(
                BluetoothItem.SubType.ENABLE, TaskItem.BehaviorType.CONDITION, R.string.common_sub_type_bluetooth_enable_condition);
        enableCondition.setEnabled(hasFeature);
        addChildItem(enableGroup, enableCondition);
        BluetoothViewItem enableAction = new BluetoothViewItem(
                BluetoothItem.SubType.ENABLE, TaskItem.BehaviorType.ACTION, R.string.common_sub_type_bluetooth_enable_action);
        enableAction.setEnabled(hasFeature);
        // On API 23 (M) and above the action entry carries the WRITE_SETTINGS task permission;
        // below that it carries NO_PERMISSION.
        enableAction.setPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.WRITE_SETTINGS)
                : CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION));
        addChildItem(enableGroup, enableAction);

        int disableGroup = addGroup(R.string.common_sub_type_bluetooth_disable);
        BluetoothViewItem disableTrigger = new BluetoothViewItem(
                BluetoothItem.SubType.DISABLE, TaskItem.BehaviorType.TRIGGER, R.string.common_sub_type_bluetooth_disable_trigger);
        disableTrigger.setEnabled(hasFeature);
        addChildItem(disableGroup, disableTrigger);
        BluetoothViewItem disableCondition = new BluetoothViewItem(
                BluetoothItem.SubType.DISABLE, TaskItem.BehaviorType.CONDITION, R.string.common_sub_type_bluetooth_disable_condition);
        disableCondition.setEnabled(hasFeature);
        addChildItem(disableGroup, disableCondition);
        BluetoothViewItem disableAction = new BluetoothViewItem(
                BluetoothItem.SubType.DISABLE, TaskItem.BehaviorType.ACTION, R.string.common_sub_type_bluetooth_disable_action);
        disableAction.setEnabled(hasFeature);
        disableAction.setPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.WRITE_SETTINGS)
                : CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION));
        addChildItem(disableGroup, disableAction);
        // The connection group and every group after it get only trigger and condition entries;
        // ACTION entries exist only for ENABLE and DISABLE.
        int connectionGroup = addGroup(R.string.common_sub_type_bluetooth_connection);
        BluetoothViewItem connectionTrigger = new BluetoothViewItem(
                BluetoothItem.SubType.CONNECTION, TaskItem.BehaviorType.TRIGGER,
                R.string.common_sub_type_bluetooth_connection_trigger);
        connectionTrigger.setEnabled(hasFeature);
        addChildItem(connectionGroup, connectionTrigger);
        BluetoothViewItem connectionCondition = new BluetoothViewItem(
                BluetoothItem.SubType.CONNECTION, TaskItem.BehaviorType.CONDITION,
                R.string.common_sub_type_bluetooth_connection_condition);
        connectionCondition.setEnabled(hasFeature);
        addChildItem(connectionGroup, connectionCondition);

        int disconnectionGroup = addGroup(R.string.common_sub_type_bluetooth_disconnection);
        BluetoothViewItem disconnectionTrigger = new BluetoothViewItem(
                BluetoothItem.SubType.DISCONNECTION, TaskItem.BehaviorType.TRIGGER,
                R.string.common_sub_type_bluetooth_disconnection_trigger);
        disconnectionTrigger.setEnabled(hasFeature);
        addChildItem(disconnectionGroup, disconnectionTrigger);
        BluetoothViewItem disconnectionCondition = new BluetoothViewItem(
                BluetoothItem.SubType.DISCONNECTION, TaskItem.BehaviorType.CONDITION,
                R.string.common_sub_type_bluetooth_disconnection_condition);
        disconnectionCondition.setEnabled(hasFeature);
        addChildItem(disconnectionGroup, disconnectionCondition);


        int deviceConnectionGroup = addGroup(R.string.common_sub_type_bluetooth_device_connection);
        BluetoothViewItem deviceConnectionTrigger = new BluetoothViewItem(
                BluetoothItem.SubType.DEVICE_CONNECTION, TaskItem.BehaviorType.TRIGGER,
                R.string.common_sub_type_bluetooth_device_connection_trigger);
        // Only the device connection and disconnection entries are marked required, and
        // navigateToItem sends exactly these sub types to a detail screen instead of creating the
        // task at once.
        deviceConnectionTrigger.setRequired(true);
        deviceConnectionTrigger.setEnabled(hasFeature);
        addChildItem(deviceConnectionGroup, deviceConnectionTrigger);
        BluetoothViewItem deviceConnectionCondition = new BluetoothViewItem(
                BluetoothItem.SubType.DEVICE_CONNECTION, TaskItem.BehaviorType.CONDITION,
                R.string.common_sub_type_bluetooth_device_connection_condition);
        deviceConnectionCondition.setRequired(true);
        deviceConnectionCondition.setEnabled(hasFeature);
        addChildItem(deviceConnectionGroup, deviceConnectionCondition);

        int deviceDisconnectionGroup = addGroup(R.string.common_sub_type_bluetooth_device_disconnection);
        BluetoothViewItem deviceDisconnectionTrigger = new BluetoothViewItem(
                BluetoothItem.SubType.DEVICE_DISCONNECTION, TaskItem.BehaviorType.TRIGGER,
                R.string.common_sub_type_bluetooth_device_disconnection_trigger);
        deviceDisconnectionTrigger.setRequired(true);
        deviceDisconnectionTrigger.setEnabled(hasFeature);
        addChildItem(deviceDisconnectionGroup, deviceDisconnectionTrigger);
        BluetoothViewItem deviceDisconnectionCondition = new BluetoothViewItem(
                BluetoothItem.SubType.DEVICE_DISCONNECTION, TaskItem.BehaviorType.CONDITION,
                R.string.common_sub_type_bluetooth_device_disconnection_condition);
        deviceDisconnectionCondition.setRequired(true);
        deviceDisconnectionCondition.setEnabled(hasFeature);
        addChildItem(deviceDisconnectionGroup, deviceDisconnectionCondition);
    }

    /**
     * Expanding or collapsing a group needs no handling here.
     */
    @Override
    public void onGroupToggle(int groupPosition, BehaviorGroupItem behaviorGroupViewItem) {
    }

    @Override
    public void onChildItemClick(int childIndex, ChildBehaviorItem childBehaviorViewItem) {
        // The per-entry handling lives in navigateToItem below.
        handleChildClick(childBehaviorViewItem);
    }

    @Override
    public void navigateToItem(ChildBehaviorItem childBehaviorViewItem) {
        // Every child added in setViewType is a BluetoothViewItem, so the cast holds for these
        // entries; any other ChildBehaviorItem type would throw ClassCastException.
        BluetoothViewItem bluetoothViewItem = (BluetoothViewItem) childBehaviorViewItem;
        TaskItem item;

        // Chooses by behavior type, then sub type. For example, CONNECTION with TRIGGER reaches
        // the default branch, becomes a BluetoothTriggerItem(CONNECTION), is added and the sheet
        // refreshed. DEVICE_CONNECTION with TRIGGER opens the detail screen instead.
        switch (bluetoothViewItem.getBehaviorType()) {
            case TRIGGER:
                switch (bluetoothViewItem.getSubType()) {
                    case DEVICE_CONNECTION:
                    case DEVICE_DISCONNECTION:
                        // If no detail fragment is returned, nothing opens and no task item is
                        // added.
                        BaseTaskDetailFragment taskDetailFragment = BaseTaskDetailFragment.Companion.newInstance(childBehaviorViewItem);

                        if (taskDetailFragment != null) {
                            // The fragment is opened under BluetoothDetailFragment's tag, not this
                            // fragment's tag.
                            String TAG = BluetoothDetailFragment.Companion.getTag();
                            openFragment(taskDetailFragment, TAG);
                        }
                        return;
                    default:
                        // The task item is built from the sub type alone; refreshParentSheet runs
                        // after addTaskItem so the sheet shows the new item.
                        item = new BluetoothTriggerItem(bluetoothViewItem.getSubType());
                        addTaskItem(item);
                        refreshParentSheet();
                        return;
                }
            case CONDITION:
                switch (bluetoothViewItem.getSubType()) {
                    case DEVICE_CONNECTION:
                    case DEVICE_DISCONNECTION:
                        BaseTaskDetailFragment taskDetailFragment = BaseTaskDetailFragment.Companion.newInstance(childBehaviorViewItem);

                        if (taskDetailFragment != null) {
                            String TAG = BluetoothDetailFragment.Companion.getTag();
                            openFragment(taskDetailFragment, TAG);
                        }
                        return;
                    default:
                        item = new BluetoothConditionItem(bluetoothViewItem.getSubType());
                        addTaskItem(item);
                        refreshParentSheet();
                        return;
                }
            // No sub type check is made, since only ENABLE and DISABLE action entries are added in
            // setViewType.
            case ACTION:
                item = new BluetoothActionItem(bluetoothViewItem.getSubType());
                addTaskItem(item);
                refreshParentSheet();
                return;
        }
    }
}
