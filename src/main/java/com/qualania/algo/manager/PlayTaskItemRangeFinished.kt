/*
 * Reports, on the main dispatcher, that task item i of the given routine item changed, with the
 * final flag set true.
 */
package com.qualania.algo.manager

import com.qualania.algo.model.routine.task.TaskItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RoutineManager.playTaskItemRangeFinished(
    routineItemId: String,
    i: Int,
    taskItem: TaskItem
) {
    withContext(Dispatchers.Main) {
        listenerRegistry.onTaskItemChanged(routineItemId, i, taskItem, true)
    }
}
