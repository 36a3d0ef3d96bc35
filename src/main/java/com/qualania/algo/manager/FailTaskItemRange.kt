/*
 * Forwards a task item change at fromIndex for one routine item to the listener registry, always
 * passing true as the last argument.
 */
package com.qualania.algo.manager

import com.qualania.algo.model.routine.task.TaskItem

@Suppress("unused")
suspend fun failTaskItemRange(routineItemId: String, fromIndex: Int, taskItem: TaskItem) {
    RoutineManager.listenerRegistry.onTaskItemChanged(
        routineItemId,
        fromIndex,
        taskItem,
        true
    )
}
