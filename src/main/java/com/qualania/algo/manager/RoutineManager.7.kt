package com.qualania.algo.manager

import android.content.Context
import android.os.Build
import com.qualania.algo.model.routine.task.apps.apptoggle.AppToggleConditionItem
import com.qualania.algo.model.routine.task.apps.apptoggle.AppToggleItem
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiItem
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.time.TimeHourTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.time.TimeItem
import com.qualania.algo.model.routine.task.dateandtime.time.TimeMinuteTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.time.TimeSecondTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.timer.TimerItem
import com.qualania.algo.model.routine.task.dateandtime.timer.TimerTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.week.WeekItem
import com.qualania.algo.model.routine.task.dateandtime.week.WeekTriggerItem
import com.qualania.algo.model.routine.task.powerandbattery.battery.BatteryConditionItem
import com.qualania.algo.model.routine.task.powerandbattery.battery.BatteryItem
import java.util.HashSet
import java.util.TimerTask

/**
 * As a Kotlin object this is a single TimerTask instance. java.util.Timer rejects scheduling the
 * same TimerTask twice.
 */
object RoutineManager : TimerTask() {
    /**
     * The setter is private, so only this object can assign the context.
     */
    var appContext: Context? = null
        private set

    private object Trigger {
        fun performTriggerTime(routineItemId: String, timeItem: TimeItem, triggeredTimeItem: TimeItem): Boolean {
            // The casts below depend on each subtype always being carried by its matching trigger
            // class. A mismatch throws ClassCastException. Items with different subtypes never
            // fire.
            if(timeItem.subType == triggeredTimeItem.subType) {
                when(timeItem.subType) {
                    TimeItem.SubType.HOUR -> {
                        val timeItemT = timeItem as TimeHourTriggerItem
                        val triggeredTimeItemT = triggeredTimeItem as TimeHourTriggerItem
                        if(timeItemT.triggerId == triggeredTimeItemT.triggerId) {
                            // appContext must be set before any trigger or condition runs, or the
                            // !! throws.
                            if(timeItemT.done(appContext!!)) { return true }
                        }
                    }
                    TimeItem.SubType.MINUTE -> {
                        val timeItemT = timeItem as TimeMinuteTriggerItem
                        val triggeredTimeItemT = triggeredTimeItem as TimeMinuteTriggerItem
                        if(timeItemT.triggerId == triggeredTimeItemT.triggerId) {
                            if(timeItemT.done(appContext!!)) { return true }
                        }
                    }
                    TimeItem.SubType.SECOND -> {
                        val timeItemT = timeItem as TimeSecondTriggerItem
                        val triggeredTimeItemT = triggeredTimeItem as TimeSecondTriggerItem
                        if(timeItemT.triggerId == triggeredTimeItemT.triggerId) {
                            if(timeItemT.done(appContext!!)) { return true }
                        }
                    }
                }
            }

            return false
        }

        fun performTriggerTimer(routineItemId: String, timerItem: TimerItem, triggeredTimerItem: TimerItem): Boolean {
            if(timerItem.subType == triggeredTimerItem.subType) {
                when(timerItem.subType) {
                    TimerItem.SubType.TIMER -> {
                        val timerItemT = timerItem as TimerTriggerItem
                        val triggeredTimerItemT = triggeredTimerItem as TimerTriggerItem
                        if(timerItemT.triggerId == triggeredTimerItemT.triggerId) {
                            if(timerItemT.done(appContext!!)) { return true }
                        }
                    }
                }
            }

            return false
        }

        fun performTriggerWeek(routineItemId: String, weekItem: WeekItem, triggeredWeekItem: WeekItem): Boolean {
            if(weekItem.subType == triggeredWeekItem.subType) {
                when(weekItem.subType) {
                    WeekItem.SubType.WEEK -> {
                        val weekItemT = weekItem as WeekTriggerItem
                        val triggeredWeekItemT = triggeredWeekItem as WeekTriggerItem
                        // The week must be non-null here.
                        val arr = weekItemT.timeWeek.week!!.toDayOfWeekInts()
                        // each day of the week is matched by the item's trigger id offset by that day
                        for (dayOfWeek in arr) {
                            // The item's trigger id plus a day value from its week must equal the
                            // incoming id, and today must also fall within that week. Both checks
                            // are needed before done() runs.
                            if ((weekItemT.triggerId!! + dayOfWeek) == triggeredWeekItemT.triggerId) {
                                if(TaskManager.DateTime.isDayOfWeekInTimeWeekContains(weekItemT.timeWeek)) {
                                    if(weekItemT.done(appContext!!)) { return true }
                                }
                            }
                        }
                    }
                }
            }

            return false
        }

        fun performTriggerWifi(routineItemId: String, wifiTriggerItem: WifiTriggerItem, triggeredWifiTriggerItem: WifiTriggerItem): Boolean {
            if(wifiTriggerItem.subType == triggeredWifiTriggerItem.subType) {
                when(wifiTriggerItem.subType) {
                    // Connection and disconnection fire only for the same SSID. Every other Wi-Fi
                    // subtype fires on the subtype alone.
                    WifiItem.SubType.AP_CONNECTION, WifiItem.SubType.AP_DISCONNECTION -> {
                        if(wifiTriggerItem.connectedSsid == triggeredWifiTriggerItem.connectedSsid) {
                            if(wifiTriggerItem.done(appContext!!)) { return true }
                        }
                    }
                    else -> {
                        if(wifiTriggerItem.done(appContext!!)) { return true }
                    }
                }
            }
            return false
        }

        object TriggerAppToggleUtils {
            const val APP_DETECT_DURATION_TIME = 1500L
            /**
             * Both timestamps start at the moment this object is first initialized, not at the
             * first detection.
             */
            var prevForegroundAppTimeInMillis = System.currentTimeMillis()
            var prevBackgroundAppTimeInMillis = System.currentTimeMillis()
            /**
             * This set is shared state on a singleton, so it persists across calls.
             */
            val prevRunningAppPackageNames: HashSet<String> = HashSet()
        }
    }

    private object Condition {
        fun performConditionAppStatus(routineItemId: String, appConditionItem: AppToggleConditionItem): Boolean {
            // 1000 * 60 * 10 = 600,000 ms, which is ten minutes. It is computed as Int and widened
            // to Long, and it fits without overflow.
            val conditionAppDuration: Long = 1000 * 60 * 10 // 10분간격
            when(appConditionItem.subType) {
                AppToggleItem.SubType.ENABLE -> {
                    // From API 22 the check looks at how long the app has been resumed in the
                    // window. Before that it only checks whether the app's process is running.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if(TaskManager.AppToggle.isActivityResumedForTime(appContext!!, appConditionItem.packageName!!, conditionAppDuration)) {
                            if(appConditionItem.true_()) { return true }
                        }
                    } else {
                        if(TaskManager.AppToggle.isRunningAppProcess(appContext!!, appConditionItem.packageName!!)) {
                            if(appConditionItem.true_()) { return true }
                        }
                    }
                }
                AppToggleItem.SubType.DISABLE -> {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if(TaskManager.AppToggle.isActivityPausedForTime(appContext!!, appConditionItem.packageName!!, conditionAppDuration)) {
                            if(appConditionItem.true_()) { return true }
                        }
                    } else {
                        if(!TaskManager.AppToggle.isRunningAppProcess(appContext!!, appConditionItem.packageName!!)) {
                            if(appConditionItem.true_()) { return true }
                        }
                    }
                }
            }

            // This is reached whenever no true_() call returned true, including when the subtype
            // branch matched but true_() returned false. The result is then whatever false_()
            // reports.
            if(appConditionItem.false_()) { return true }

            return false
        }

        fun performConditionBattery(routineItemId: String, contextRequestIdx: Int, batteryConditionItem: BatteryConditionItem): Boolean {
            val curBatteryLevel = TaskManager.Battery.getBatteryLevelRatio(appContext!!)

            // A null battery reading skips every comparison and goes straight to false_().
            if(curBatteryLevel != null) {
                when(batteryConditionItem.subType) {
                    BatteryItem.SubType.BELOW -> {
                        // The comparisons are strict. With a threshold of 0.5 and a reading of
                        // 0.5, BELOW and ABOVE both fail and only EQUALS matches.
                        if(batteryConditionItem.batteryLevelRatio!! > curBatteryLevel) {
                            if(batteryConditionItem.true_()) { return true }
                        }
                    }
                    BatteryItem.SubType.ABOVE -> {
                        if(batteryConditionItem.batteryLevelRatio!! < curBatteryLevel) {
                            if(batteryConditionItem.true_()) { return true }
                        }
                    }
                    BatteryItem.SubType.EQUALS -> {
                        if(batteryConditionItem.batteryLevelRatio!! == curBatteryLevel) {
                            if(batteryConditionItem.true_()) { return true }
                        }
                    }
                }
            }

            if(batteryConditionItem.false_()) { return true }

            return false
        }
    }
}
