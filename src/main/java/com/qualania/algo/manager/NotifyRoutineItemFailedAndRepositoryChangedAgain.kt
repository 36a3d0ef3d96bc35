/*
 * Sends a failure event for the routine item, keyed by its id, and then a repository-changed
 * event. If the id is null, `!!` throws and neither event is sent.
 */
package com.qualania.algo.manager

import com.qualania.algo.model.routine.RoutineItem

internal suspend fun notifyRoutineItemFailedAndRepositoryChangedAgain(routineItem: RoutineItem) {
    RoutineManager.listenerRegistry.onRoutineItemFailed(
        routineId = routineItem.id!!,
        routineItem = routineItem,
        isRepeat = routineItem.isRepeat,
    )
    RoutineManager.listenerRegistry.onRepositoryChanged()
}
