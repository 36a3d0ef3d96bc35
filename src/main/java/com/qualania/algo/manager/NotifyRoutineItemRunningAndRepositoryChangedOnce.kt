/*
 * Tells listeners that the routine item started running, never marked as a retry. It then reports
 * a repository change; a null item id aborts both calls.
 */
package com.qualania.algo.manager

import com.qualania.algo.model.routine.RoutineItem

internal suspend fun notifyRoutineItemRunningAndRepositoryChangedOnce(routineItem: RoutineItem) {
    RoutineManager.listenerRegistry.onRoutineItemRunning(
        routineId = routineItem.id!!,
        routineItem = routineItem,
        isRepeat = routineItem.isRepeat,
        isRetry = false,
    )
    RoutineManager.listenerRegistry.onRepositoryChanged()
}
