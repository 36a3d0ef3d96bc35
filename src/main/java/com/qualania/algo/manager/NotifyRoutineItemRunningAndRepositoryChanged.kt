/*
 * Announces that a routine item is running, with isRetry always false, so listeners see a first
 * attempt. It then signals that the repository changed.
 */
package com.qualania.algo.manager

import com.qualania.algo.model.routine.RoutineItem

internal suspend fun notifyRoutineItemRunningAndRepositoryChanged(routineItem: RoutineItem) {
    RoutineManager.listenerRegistry.onRoutineItemRunning(
        routineId = routineItem.id!!,
        routineItem = routineItem,
        isRepeat = routineItem.isRepeat,
        isRetry = false,
    )
    RoutineManager.listenerRegistry.onRepositoryChanged()
}
