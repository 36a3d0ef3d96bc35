/*
 * Reports a failed routine item, passing its id and repeat flag, to the listener registry. Only
 * after that call returns is the repository-changed event fired.
 */
package com.qualania.algo.manager

import com.qualania.algo.model.routine.RoutineItem

internal suspend fun notifyRoutineItemFailedAndRepositoryChanged(routineItem: RoutineItem) {
    RoutineManager.listenerRegistry.onRoutineItemFailed(
        routineId = routineItem.id!!,
        routineItem = routineItem,
        isRepeat = routineItem.isRepeat,
    )
    RoutineManager.listenerRegistry.onRepositoryChanged()
}
