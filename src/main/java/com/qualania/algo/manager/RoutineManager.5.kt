package com.qualania.algo.manager

import android.content.Context
import android.os.Build
import com.qualania.algo.model.Repository
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.model.routine.task.apps.apptoggle.AppToggleItem
import com.qualania.algo.model.routine.task.apps.apptoggle.AppToggleTriggerItem
import com.qualania.algo.model.routine.task.base.TriggerItem
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothItem
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothTriggerItem
import com.qualania.algo.model.routine.task.connectivity.headset.HeadsetTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.date.DateDateTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.date.DateItem
import com.qualania.algo.model.routine.task.dateandtime.date.DateMonthTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.date.DateYearTriggerItem
import com.qualania.algo.model.routine.task.location.geofence.GeofenceTriggerItem
import com.qualania.algo.model.routine.task.powerandbattery.battery.BatteryItem
import com.qualania.algo.model.routine.task.powerandbattery.battery.BatteryTriggerItem
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("MemberVisibilityCanBePrivate")
object RoutineManager : TimerTask() {

    var appContext: Context? = null
        private set
    private val listenerRegistry = ListenerRegistry()

    /**
     * Data format version of the loaded repository; null is treated like version 1 or later when
     * matching Bluetooth devices.
     */
    var version: Int? = null
        private set



    /**
     * Moves traversal off the caller's thread onto Dispatchers.Default; the caller suspends until
     * traverseItem returns.
     */
    suspend fun traversalItem(triggerItem: TriggerItem?) {
        withContext(Dispatchers.Default) {
            traverseItem(triggerItem)
        }
    }

    fun unregisterListener(target: String) {
            listenerRegistry.unregister(target)
    }

    interface OnRepositoryChangeListener {
        suspend fun onRepositoryLoaded(
            repository: Repository,
            isOnboarding: Boolean,
            exception: java.lang.Exception? = null
        )

        suspend fun onRepositoryChanged()

        suspend fun onRepositorySaved(isOnboarding: Boolean)
    }

    interface OnRoutineItemChangeListener {
        suspend fun onRoutineItemAdded(routineItemId: String, routineItem: RoutineItem)

        suspend fun onRoutineItemRemoved(routineItemId: String, routineItem: RoutineItem)

        suspend fun onRoutineItemChanged(routineItemId: String, routineItem: RoutineItem)

        suspend fun onRoutineItemRunning(
            routineItemId: String,
            routineItem: RoutineItem,
            isUpdateUi: Boolean = false,
            isReStart: Boolean = false
        )

        suspend fun onRoutineItemStopped(
            routineItemId: String,
            routineItem: RoutineItem,
            isUpdateUi: Boolean = false
        )

        suspend fun onRoutineItemPaused(routineItemId: String, routineItem: RoutineItem)

        suspend fun onRoutineItemDone(
            routineItemId: String,
            routineItem: RoutineItem,
            isUpdateUi: Boolean = false
        )

        suspend fun onRoutineItemFailed(
            routineItemId: String,
            routineItem: RoutineItem,
            isUpdateUi: Boolean = false
        )
    }

    interface OnTaskItemChangeListener {
        suspend fun onTaskItemChanged(
            routineItemId: String,
            taskIndex: Int,
            taskItem: TaskItem,
            isUpdateUi: Boolean = false
        )
    }

    interface OnRoutineLogicItemChangeListener {

        suspend fun onRoutineLogicChildItemChanged(
            routineItemId: String,
            routineLogicItemIndex: Int,
            routineItemIndex: Int,
            taskItem: TaskItem
        )
    }

    /**
     * Each perform method returns the result of done() when the stored trigger matches the
     * incoming event, and false otherwise.
     */
    private object Trigger {

        fun performTriggerAppToggle(
            routineItemId: String,
            appToggleTriggerItem: AppToggleTriggerItem
        ): Boolean {
            when (appToggleTriggerItem.subType) {
                AppToggleItem.SubType.FOREGROUND -> {
                    if (appToggleTriggerItem.packageName == null) {
                        return false
                    }

                    // On API 22 and above, foreground is judged by the activity having been
                    // resumed within the last 1500 ms. The shared timestamp below then lets any
                    // foreground trigger fire at most once per 1500 ms. For example, after a fire
                    // at 10000 ms, a check at 11200 is skipped and one at 11600 fires.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if (appToggleTriggerItem.packageName?.let {
                                // appContext must have been assigned before any trigger runs,
                                // otherwise every done() and lookup here throws.
                                TaskManager.AppToggle.isActivityResumedForTime(appContext!!,
                                    it, 1500L)
                            } == true) {
                            if (System.currentTimeMillis() - TriggerAppToggleUtils.prevForegroundAppTimeInMillis > 1500L) {
                                TriggerAppToggleUtils.prevForegroundAppTimeInMillis = System.currentTimeMillis()
                                return appToggleTriggerItem.done(appContext!!)
                            }
                        }
                    } else {
                        // Below API 22 only the process list is available, so entry is detected by
                        // edge. The trigger fires only when the package is running now and was not
                        // in prevRunningAppPackageNames on the previous check.
                        val isRunning = appToggleTriggerItem.packageName?.let {
                            TaskManager.AppToggle.isRunningAppProcess(appContext!!, it)
                        } ?: return false

                        if (!isRunning) {
                            TriggerAppToggleUtils.prevRunningAppPackageNames.remove(appToggleTriggerItem.packageName!!)
                        } else {
                            if (!TriggerAppToggleUtils.prevRunningAppPackageNames.contains(appToggleTriggerItem.packageName!!)) {
                                // The name is added after done() whether it returned true or
                                // false, so the same running period never fires twice.
                                return appToggleTriggerItem.done(appContext!!)
                                        .also {
                                            TriggerAppToggleUtils.prevRunningAppPackageNames.add(
                                                appToggleTriggerItem.packageName!!
                                            )
                                        }
                            }
                        }
                    }

                }
                AppToggleItem.SubType.BACKGROUND -> {
                    if (appToggleTriggerItem.packageName == null) {
                        return false
                    }

                    // Mirrors the foreground branch but uses the paused check and its own
                    // timestamp, so foreground and background throttling do not block each other.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if (appToggleTriggerItem.packageName?.let {
                                TaskManager.AppToggle.isActivityPausedForTime(
                                    appContext!!,
                                    it,
                                    1500L
                                )
                            } == true) {
                            if (System.currentTimeMillis() - TriggerAppToggleUtils.prevBackgroundAppTimeInMillis > 1500L) {
                                TriggerAppToggleUtils.prevBackgroundAppTimeInMillis = System.currentTimeMillis()
                                return appToggleTriggerItem.done(appContext!!)
                            }
                        }
                    } else {
                        val isRunning = appToggleTriggerItem.packageName?.let {
                            TaskManager.AppToggle.isRunningAppProcess(appContext!!, it)
                        } ?: return false

                        // Background fires on the opposite edge: the package was recorded as
                        // running and has now stopped. The set is shared with the foreground
                        // branch, which also adds and removes names.
                        if (isRunning) {
                            TriggerAppToggleUtils.prevRunningAppPackageNames.add(appToggleTriggerItem.packageName!!)
                        } else {
                            if (TriggerAppToggleUtils.prevRunningAppPackageNames.contains(appToggleTriggerItem.packageName!!)) {
                                return appToggleTriggerItem.done(appContext!!)
                                        .also {
                                            TriggerAppToggleUtils.prevRunningAppPackageNames.remove(appToggleTriggerItem.packageName!!)
                                        }
                            }
                        }
                    }
                }
                else -> return false
            }

            // Reached when the package is not active, the 1500 ms window has not passed, or no
            // running-state transition happened.
            return false
        }

        fun performTriggerBattery(
            routineItemId: String,
            batteryTriggerItem: BatteryTriggerItem,
            triggeredBatteryTriggerItem: BatteryTriggerItem
        ): Boolean {
            // Events of a different subtype never fire this trigger, whatever their level.
            if (batteryTriggerItem.subType == triggeredBatteryTriggerItem.subType) {
                when (batteryTriggerItem.subType) {
                    BatteryItem.SubType.LEVEL_EQUALS -> {
                        if (batteryTriggerItem.batteryLevelRatio!! == triggeredBatteryTriggerItem.batteryLevelRatio!!) {
                            return batteryTriggerItem.done(appContext!!)
                        }
                    }
                    BatteryItem.SubType.LEVEL_CHANGE_RISE -> {
                        // A rise fires only on a step of exactly one above the stored ratio. For
                        // example, stored 50 matches a reported 51, but not 52. Either ratio being
                        // null throws here.
                        if (batteryTriggerItem.batteryLevelRatio!! + 1 == triggeredBatteryTriggerItem.batteryLevelRatio!!) {
                            return batteryTriggerItem.done(appContext!!)
                        }
                    }
                    BatteryItem.SubType.LEVEL_CHANGE_DROP -> {
                        // A drop fires only on exactly one below the stored ratio. For example,
                        // stored 50 matches a reported 49.
                        if (batteryTriggerItem.batteryLevelRatio!! - 1 == triggeredBatteryTriggerItem.batteryLevelRatio!!) {
                            return batteryTriggerItem.done(appContext!!)
                        }
                    }
                    else -> return batteryTriggerItem.done(appContext!!)
                }
            }
            return false
        }

        fun performTriggerBluetooth(
            routineItemId: String,
            bluetoothTriggerItem: BluetoothTriggerItem,
            triggeredBluetoothTriggerItem: BluetoothTriggerItem
        ): Boolean {
            if (bluetoothTriggerItem.subType == triggeredBluetoothTriggerItem.subType) {
                when (bluetoothTriggerItem.subType) {
                    BluetoothItem.SubType.CONNECTED_DEVICE_CHANGE,
                    BluetoothItem.SubType.CONNECTED_DEVICE_EQUALS -> {
                        // Data versions below 1 match devices by name, all others by address
                        if ((version == null || version!! >= 1)) {
                            // A null version takes this address branch, the same as version 1 or
                            // later.
                            if (bluetoothTriggerItem.connectedDeviceAddress == triggeredBluetoothTriggerItem.connectedDeviceAddress) {
                                return bluetoothTriggerItem.done(appContext!!)
                            }
                        } else {
                            if (bluetoothTriggerItem.connectedDeviceName == triggeredBluetoothTriggerItem.connectedDeviceName) {
                                return bluetoothTriggerItem.done(appContext!!)
                            }
                        }
                    }
                    else -> {
                        return bluetoothTriggerItem.done(appContext!!)
                    }
                }
            }
            return false
        }

        fun performTriggerDate(
            routineItemId: String,
            dateItem: DateItem,
            triggeredDateItem: DateItem
        ): Boolean {
            if (dateItem.subType == triggeredDateItem.subType) {
                when (dateItem.subType) {
                    DateItem.SubType.DATE -> {
                        // Each subtype is assumed to come with its matching class. A mismatched
                        // item throws ClassCastException instead of returning false.
                        val dateDateTriggerItem = dateItem as DateDateTriggerItem
                        val triggeredDateDateTriggerItem = triggeredDateItem as DateDateTriggerItem
                        if (dateDateTriggerItem.triggerId == triggeredDateDateTriggerItem.triggerId) {
                            return dateDateTriggerItem.done(appContext!!)
                        }
                    }
                    DateItem.SubType.MONTH -> {
                        val dateDateTriggerItem = dateItem as DateMonthTriggerItem
                        val triggeredDateDateTriggerItem = triggeredDateItem as DateMonthTriggerItem
                        if (dateDateTriggerItem.triggerId == triggeredDateDateTriggerItem.triggerId) {
                            return dateDateTriggerItem.done(appContext!!)
                        }
                    }
                    DateItem.SubType.YEAR -> {
                        val dateDateTriggerItem = dateItem as DateYearTriggerItem
                        val triggeredDateDateTriggerItem = triggeredDateItem as DateYearTriggerItem
                        if (dateDateTriggerItem.triggerId == triggeredDateDateTriggerItem.triggerId) {
                            return dateDateTriggerItem.done(appContext!!)
                        }
                    }
                    else -> {}
                }
            }
            return false
        }

        fun performTriggerGeofence(
            routineItemId: String,
            geofenceTriggerItem: GeofenceTriggerItem,
            triggeredGeofenceTriggerItem: GeofenceTriggerItem
        ): Boolean {
            // Geofences are matched on triggerId only; subType is not compared.
            if (geofenceTriggerItem.triggerId == triggeredGeofenceTriggerItem.triggerId) {
                return geofenceTriggerItem.done(appContext!!)
            }
            return false
        }

        fun performTriggerHeadset(
            routineItemId: String,
            headsetTriggerItem: HeadsetTriggerItem,
            triggeredHeadsetTriggerItem: HeadsetTriggerItem
        ): Boolean {
            if (headsetTriggerItem.subType == triggeredHeadsetTriggerItem.subType) {
                // Any headset event of the same subtype fires; there is no device comparison.
                return headsetTriggerItem.done(appContext!!)
            }
            return false
        }
    }

}
