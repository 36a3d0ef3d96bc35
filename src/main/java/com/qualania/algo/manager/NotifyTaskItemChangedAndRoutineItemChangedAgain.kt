/*
 * Forwards a task change, identified by routine id and task position, to the listener registry. It
 * then emits a routine-changed event for the same routine item, in that order.
 */
package com.qualania.algo.manager

import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.TaskItem

internal suspend fun notifyTaskItemChangedAndRoutineItemChangedAgain(
    routineItem: RoutineItem,
    taskItemPosition: Int,
    taskItem: TaskItem,
) {
    RoutineManager.listenerRegistry.onTaskItemChanged(
        routineId = routineItem.id!!,
        taskItemPosition = taskItemPosition,
        taskItem = taskItem,
    )
    RoutineManager.listenerRegistry.onRoutineItemChanged(
        routineId = routineItem.id!!,
        routineItem = routineItem,
    )
}
