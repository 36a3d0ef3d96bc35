/*
 * Sends the task item at the given index of a routine to the listener registry as changed, with
 * true as the final argument.
 */
package com.qualania.algo.manager

import com.qualania.algo.model.routine.task.TaskItem

internal suspend fun RoutineManager.stopTaskItemRangeInternal(
    routineItemId: String,
    index: Int,
    taskItem: TaskItem,
) = listenerRegistry.onTaskItemChanged(
    routineItemId,
    index,
    taskItem,
    true,
)
