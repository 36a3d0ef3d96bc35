/*
 * Tells listeners that one task at the given position inside a routine changed, then that the
 * containing routine changed. The routine id must be non-null for both calls.
 */
package com.qualania.algo.manager

import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.TaskItem

internal suspend fun notifyTaskItemChangedAndRoutineItemChanged(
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
