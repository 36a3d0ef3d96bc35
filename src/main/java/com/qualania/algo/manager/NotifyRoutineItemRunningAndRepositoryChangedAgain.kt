/*
 * Emits a running event for the routine item, passing its repeat flag and a fixed isRetry of
 * false. A repository-changed notification follows once that call completes.
 */
package com.qualania.algo.manager

import com.qualania.algo.model.routine.RoutineItem

internal suspend fun notifyRoutineItemRunningAndRepositoryChangedAgain(routineItem: RoutineItem) {
    RoutineManager.listenerRegistry.onRoutineItemRunning(
        routineId = routineItem.id!!,
        routineItem = routineItem,
        isRepeat = routineItem.isRepeat,
        isRetry = false,
    )
    RoutineManager.listenerRegistry.onRepositoryChanged()
}
