/*
 * Turns a scheduled date-time broadcast into a routine trigger. The intent must carry the expected
 * action plus the trigger_id and period_type extras, or it is dropped. The period type picks which
 * trigger item class is built. Each item carries only the trigger id, with its other fields null.
 * The item is handed to RoutineManager.traversalItem on the process lifecycle scope, so that work
 * runs in a coroutine after onReceive returns.
 */
package com.qualania.algo.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.qualania.algo.manager.RoutineManager
import com.qualania.algo.manager.TaskManager
import com.qualania.algo.model.routine.task.dateandtime.date.DateDateTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.date.DateMonthTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.date.DateYearTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.time.TimeHourTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.time.TimeMinuteTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.timer.TimerTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.week.WeekTriggerItem

import kotlinx.coroutines.launch

class DateTimeTriggerReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent is ignored, and the context is never used.
        intent?.let {
            if (it.action != "com.qualania.algo.ACTION_TRIGGER_DATE_TIME") {
                return
            }
            // Checking that the extras are present first keeps the default 0 for trigger_id from
            // being taken as a real id.
            if (!it.hasExtra("trigger_id") || !it.hasExtra("period_type")) {
                return
            }

            val triggerId: Int = it.getIntExtra("trigger_id", 0)
            // valueOf throws IllegalArgumentException if the string names no PeriodType constant,
            // and !! throws if the extra holds a null string.
            val periodType: TaskManager.DateTime.PeriodType =
                TaskManager.DateTime.PeriodType.valueOf(it.getStringExtra("period_type")!!)

            (ProcessLifecycleOwner.get()).lifecycleScope.launch {
                // Each period maps to one item class: HOURLY to a minute item, DAILY to hour,
                // WEEKLY to week, MONTHLY to date, YEARLY to month, ONCE to year and TIMER to
                // timer. Any other value does nothing.
                when(periodType) {
                    TaskManager.DateTime.PeriodType.HOURLY -> {
                        val dateTimeItem = TimeMinuteTriggerItem(triggerId, null, null)
                        RoutineManager.traversalItem(dateTimeItem)
                    }
                    TaskManager.DateTime.PeriodType.DAILY -> {
                        val dateTimeItem = TimeHourTriggerItem(triggerId, null, null, null)
                        RoutineManager.traversalItem(dateTimeItem)
                    }
                    TaskManager.DateTime.PeriodType.WEEKLY -> {
                        val dateTimeItem = WeekTriggerItem(triggerId, null, null, null, null)
                        RoutineManager.traversalItem(dateTimeItem)
                    }
                    TaskManager.DateTime.PeriodType.MONTHLY -> {
                        val dateTimeItem = DateDateTriggerItem(triggerId, null, null, null, null)
                        RoutineManager.traversalItem(dateTimeItem)
                    }
                    TaskManager.DateTime.PeriodType.YEARLY -> {
                        val dateTimeItem = DateMonthTriggerItem(triggerId, null, null, null, null, null)
                        RoutineManager.traversalItem(dateTimeItem)
                    }
                    TaskManager.DateTime.PeriodType.ONCE -> {
                        val dateTimeItem = DateYearTriggerItem(triggerId, null, null, null, null, null, null)
                        RoutineManager.traversalItem(dateTimeItem)
                    }
                    TaskManager.DateTime.PeriodType.TIMER -> {
                        val dateTimeItem = TimerTriggerItem(triggerId, null, null, null)
                        RoutineManager.traversalItem(dateTimeItem)
                    }
                    else -> {

                    }
                }
            }
        }
    }
}
