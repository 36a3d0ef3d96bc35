/*
 * Switches to the main dispatcher and tells listeners that task item i of the routine item
 * changed, with the flag true.
 */
package com.qualania.algo.manager

import com.qualania.algo.model.routine.task.TaskItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RoutineManager.playTaskItemRangeStarted(
    routineItemId: String,
    i: Int,
    taskItem: TaskItem
) {
    withContext(Dispatchers.Main) {
        listenerRegistry.onTaskItemChanged(routineItemId, i, taskItem, true)
    }
}
