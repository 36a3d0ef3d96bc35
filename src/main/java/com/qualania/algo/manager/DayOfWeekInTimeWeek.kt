package com.qualania.algo.manager

import com.qualania.algo.model.routine.task.dateandtime.week.WeekTriggerItem

/**
 * Whether today is one of the week trigger's days. A member of TaskManager.DateTime that reads
 * the routine model, so it stands here and TaskManager itself depends on Android only.
 */
fun TaskManager.DateTime.isDayOfWeekInTimeWeekContains(weekTime: WeekTriggerItem.WeekTime): Boolean =
    weekTime.week?.toDayOfWeekInts()?.let { isTodayIn(it) } == true
