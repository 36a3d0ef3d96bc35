/*
 * Notifies listeners of a task change with an extra true argument to onTaskItemChanged, then of
 * the routine change; a null routine id throws before either call.
 */
package com.qualania.algo.manager

import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.TaskItem
import kotlin.jvm.internal.Ref

suspend fun notifyRoutineTaskChangedForced(
    routineItem: RoutineItem,
    taskItemPosition: Ref.IntRef,
    taskItem: TaskItem
) {
    RoutineManager.listenerRegistry.onTaskItemChanged(
        routineItem.id!!, taskItemPosition.element, taskItem, true
    )
    RoutineManager.listenerRegistry.onRoutineItemChanged(routineItem.id!!, routineItem)
}
