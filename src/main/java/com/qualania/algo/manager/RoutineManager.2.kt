package com.qualania.algo.manager

import android.content.Context
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.model.routine.task.apps.apptoggle.AppToggleTriggerItem
import com.qualania.algo.model.routine.task.base.TriggerItem
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothTriggerItem
import com.qualania.algo.model.routine.task.connectivity.headset.HeadsetTriggerItem
import com.qualania.algo.model.routine.task.connectivity.mobiledata.MobileDataTriggerItem
import com.qualania.algo.model.routine.task.connectivity.nfc.NfcTriggerItem
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.date.DateItem
import com.qualania.algo.model.routine.task.dateandtime.time.TimeItem
import com.qualania.algo.model.routine.task.dateandtime.timer.TimerItem
import com.qualania.algo.model.routine.task.dateandtime.week.WeekItem
import com.qualania.algo.model.routine.task.location.geofence.GeofenceTriggerItem
import com.qualania.algo.model.routine.task.location.location.LocationTriggerItem
import com.qualania.algo.model.routine.task.powerandbattery.battery.BatteryTriggerItem
import com.qualania.algo.model.routine.task.powerandbattery.power.PowerTriggerItem
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicTriggerItem
import com.qualania.algo.model.routine.task.screen.screenonoff.ScreenOnOffTriggerItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.TimerTask

object RoutineManager : TimerTask() {

    var appContext: Context? = null

    private suspend fun performTriggerItem(routineItemId: String, index: Int, own: TriggerItem, other: TriggerItem?): Boolean {
        // Only triggers still waiting are evaluated; any other state reports no match.
        if (own.state == TriggerItem.State.WAITING) {
            // Both sides are cast to the same subclass, so dispatch needs matching types and a
            // non-null counterpart.
            if (other != null && own.type == other.type) {
                return when (own.type) {
                    TaskItem.Type.WIFI -> Trigger.performTriggerWifi(routineItemId, own as WifiTriggerItem, other as WifiTriggerItem)
                    TaskItem.Type.BLUETOOTH -> Trigger.performTriggerBluetooth(routineItemId, own as BluetoothTriggerItem, other as BluetoothTriggerItem)
                    TaskItem.Type.MOBILE_DATA -> Trigger.performTriggerMobileData(routineItemId, own as MobileDataTriggerItem, other as MobileDataTriggerItem)
                    TaskItem.Type.NFC -> Trigger.performTriggerNfc(routineItemId, own as NfcTriggerItem, other as NfcTriggerItem)
                    TaskItem.Type.LOCATION -> Trigger.performTriggerLocation(routineItemId, own as LocationTriggerItem, other as LocationTriggerItem)
                    TaskItem.Type.GEOFENCE -> Trigger.performTriggerGeofence(routineItemId, own as GeofenceTriggerItem, other as GeofenceTriggerItem)
                    TaskItem.Type.POWER -> Trigger.performTriggerPower(routineItemId, own as PowerTriggerItem, other as PowerTriggerItem)
                    TaskItem.Type.BATTERY -> Trigger.performTriggerBattery(routineItemId, own as BatteryTriggerItem, other as BatteryTriggerItem)
                    TaskItem.Type.HEADSET -> Trigger.performTriggerHeadset(routineItemId, own as HeadsetTriggerItem, other as HeadsetTriggerItem)
                    TaskItem.Type.SCREEN_ON_OFF -> Trigger.performTriggerScreenOnOff(routineItemId, own as ScreenOnOffTriggerItem, other as ScreenOnOffTriggerItem)
                    TaskItem.Type.TIME -> Trigger.performTriggerTime(routineItemId, own as TimeItem, other as TimeItem)
                    TaskItem.Type.WEEK -> Trigger.performTriggerWeek(routineItemId, own as WeekItem, other as WeekItem)
                    TaskItem.Type.DATE -> Trigger.performTriggerDate(routineItemId, own as DateItem, other as DateItem)
                    TaskItem.Type.TIMER -> Trigger.performTriggerTimer(routineItemId, own as TimerItem, other as TimerItem)
                    else -> false
                }
            } else if (other != null && own.type == TaskItem.Type.ROUTINE_LOGIC) {
                // Routine-logic triggers are checked against a counterpart of any type and also
                // need their position in the routine.
                return Trigger.performTriggerRoutineLogic(routineItemId, index, own as RoutineLogicTriggerItem, other)
            } else {
                // Reached when there is no counterpart or the types differ; only app-toggle
                // triggers can match without one.
                return when (own.type) {
                    TaskItem.Type.APP_TOGGLE -> Trigger.performTriggerAppToggle(routineItemId, own as AppToggleTriggerItem)
                    else -> false
                }
            }
        } else {
            return false
        }
    }

    /**
     * Bounds are inclusive and must lie within taskItems; an empty range does nothing.
     */
    private suspend fun playTaskItemRange(routineItemId: String, routineItem: RoutineItem, startIndex: Int, endIndex: Int) {
        if (startIndex > endIndex) {
            return
        }

        // Only triggers up to the first one that starts waiting are handled as triggers
        var playNext = true
        for (i in startIndex..endIndex) {
            val taskItem = routineItem.taskItems[i]
            // Once a trigger has begun waiting, later triggers fall to the else branch and are
            // only played. A trigger whose wait returns false leaves playNext set.
            if (taskItem is TriggerItem && playNext) {
                // appContext must be assigned before any range is played, or the !! throws.
                if (taskItem.play(appContext!!)) {
                    if (taskItem.wait(appContext!!)) {
                        playNext = false
                        // Listeners are notified on the main thread; the loop resumes after the
                        // callback returns.
                        withContext(Dispatchers.Main) {
                            callOnTaskItemRun(routineItemId, i, taskItem)
                        }
                    }
                }
            } else {
                if (taskItem.play(appContext!!)) {
                    withContext(Dispatchers.Main) {
                        callOnTaskItemRun(routineItemId, i, taskItem)
                    }
                }
            }
        }
    }

    private suspend fun stopTaskItemRange(routineItemId: String, routineItem: RoutineItem, startIndex: Int, endIndex: Int) {
        if (startIndex > endIndex) {
            return
        }

        for (i in startIndex..endIndex) {
            val taskItem = routineItem.taskItems[i]
            // Only items whose stop returns true are reported and logged.
            if (taskItem.stop(appContext!!)) {
                withContext(Dispatchers.Main) {
                    callOnTaskItemStop(routineItemId, i, taskItem)
                }

                // Logged after the main-thread callback has finished, once per stopped item.
                RoutineLogManager.insert(routineItem, taskItem)
            }
        }
    }
}
