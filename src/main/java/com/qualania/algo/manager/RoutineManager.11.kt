package com.qualania.algo.manager

import android.content.Context
import com.qualania.algo.model.routine.task.apps.apptoggle.AppToggleActionItem
import com.qualania.algo.model.routine.task.apps.apptoggle.AppToggleItem
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothActionItem
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothItem
import com.qualania.algo.model.routine.task.connectivity.mobilehotspot.MobileHotspotActionItem
import com.qualania.algo.model.routine.task.connectivity.mobilehotspot.MobileHotspotItem
import com.qualania.algo.model.routine.task.notification.notification.NotificationActionItem
import com.qualania.algo.model.routine.task.notification.notification.NotificationItem
import com.qualania.algo.model.routine.task.routine.routinecondition.RoutineConditionActionItem
import com.qualania.algo.model.routine.task.routine.routinestatus.RoutineStatusActionItem
import com.qualania.algo.model.routine.task.routine.routinestatus.RoutineStatusItem
import java.util.TimerTask

object RoutineManager: TimerTask() {

    /**
     * Must be set before any action runs: every action dereferences it with !! and throws while it
     * is null.
     */
    var appContext: Context? = null

    private object Action {

        fun performActionAppToggle(routineItemId: String, appToggleActionItem: AppToggleActionItem): Boolean {
            when (appToggleActionItem.subType) {
                AppToggleItem.SubType.OPEN -> {
                    appToggleActionItem.packageName?.let {
                        TaskManager.AppToggle.open(appContext!!, it)
                    }
                }
                else -> {}
            }
            // A null packageName or a subtype other than OPEN opens nothing, yet the item is still
            // marked done.
            if (appToggleActionItem.done()) {
                return true
            }

            return false
        }

        fun performActionBluetooth(routineItemId: String, bluetoothActionItem: BluetoothActionItem): Boolean {
            // Only ENABLE and DISABLE can report failure; any other subtype counts as success.
            val executionStatus = when (bluetoothActionItem.subType) {
                BluetoothItem.SubType.ENABLE -> {
                    TaskManager.Bluetooth.setEnabled(appContext!!, true)
                }
                BluetoothItem.SubType.DISABLE -> {
                    TaskManager.Bluetooth.setEnabled(appContext!!, false)
                }
                else -> true
            }

            // The method returns whatever done() or fail() reports, so false does not by itself
            // mean the toggle failed.
            if (executionStatus) {
                if (bluetoothActionItem.done()) {
                    return true
                }
            } else {
                if (bluetoothActionItem.fail()) {
                    return true
                }
            }

            return false
        }

        fun performActionMobileHotspot(routineItemId: String, mobileHotspotActionItem: MobileHotspotActionItem): Boolean {
            when (mobileHotspotActionItem.subType) {
                MobileHotspotItem.SubType.ENABLE -> {
                    TaskManager.MobileHotspot.setWifiApEnabled(appContext!!, true)
                }
                MobileHotspotItem.SubType.DISABLE -> {
                    TaskManager.MobileHotspot.setWifiApEnabled(appContext!!, false)
                }
                else -> {}
            }

            // The result of setWifiApEnabled is not checked, so this item is always marked done.
            if (mobileHotspotActionItem.done()) {
                return true
            }

            return false
        }

        fun performActionNotification(routineItemId: String, notificationActionItem: NotificationActionItem): Boolean {
            when (notificationActionItem.subType) {
                NotificationItem.SubType.NOTIFY -> {
                    // The notification id is the hash of the item id, so equal item ids give equal
                    // notification ids. The item id must not be null here, because it is also
                    // passed with !!.
                    TaskManager.Notification.showNotification(
                        appContext!!,
                        (notificationActionItem.id?.hashCode()) ?: 0,
                        notificationActionItem.title ?: "",
                        notificationActionItem.text,
                        notificationActionItem.importance,
                        notificationActionItem.id!!
                    )
                }
                else -> {}
            }

            if (notificationActionItem.done()) {
                return true
            }

            return false
        }

        suspend fun performActionRoutineStatus(routineItemId: String?, item: RoutineStatusActionItem): Boolean {
            // A null targetRoutineItemId or an unhandled subtype returns fail() at once and skips
            // the final done/fail step.
            val executionStatus = when(item.subType) {
                RoutineStatusItem.SubType.PLAY -> {
                    item.targetRoutineItemId?.let { playRoutineItem(it) } ?: return item.fail()
                }
                RoutineStatusItem.SubType.PAUSE -> {
                    item.targetRoutineItemId?.let { pauseRoutineItem(it) } ?: return item.fail()
                }
                RoutineStatusItem.SubType.STOP -> {
                    item.targetRoutineItemId?.let { stopRoutineItem(it) } ?: return item.fail()
                }
                else -> return item.fail()
            }

            return if (executionStatus) item.done() else item.fail()
        }

        suspend fun performActionRoutineCondition(routineItemId: String?, item: RoutineConditionActionItem): Boolean {
            return false
        }
    }

}
