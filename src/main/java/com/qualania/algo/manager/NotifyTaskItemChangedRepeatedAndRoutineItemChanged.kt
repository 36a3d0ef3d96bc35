/*
 * Reports a changed task at the given position with isRepeat fixed to true rather than read from
 * the routine item. It then reports the routine item itself as changed.
 */
package com.qualania.algo.manager

import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.TaskItem

internal suspend fun notifyTaskItemChangedRepeatedAndRoutineItemChanged(
    routineItem: RoutineItem,
    taskItemPosition: Int,
    taskItem: TaskItem,
) {
    RoutineManager.listenerRegistry.onTaskItemChanged(
        routineId = routineItem.id!!,
        taskItemPosition = taskItemPosition,
        taskItem = taskItem,
        isRepeat = true,
    )
    RoutineManager.listenerRegistry.onRoutineItemChanged(
        routineId = routineItem.id!!,
        routineItem = routineItem,
    )
}
