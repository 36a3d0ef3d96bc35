/*
 * Reports a finished routine item to the listener registry and then signals a repository change. A
 * null item id throws NullPointerException before any listener runs.
 */
package com.qualania.algo.manager

import com.qualania.algo.model.routine.RoutineItem

internal suspend fun notifyRoutineItemDoneAndRepositoryChanged(routineItem: RoutineItem) {
    RoutineManager.listenerRegistry.onRoutineItemDone(
        routineId = routineItem.id!!,
        routineItem = routineItem,
        isRepeat = routineItem.isRepeat,
    )
    RoutineManager.listenerRegistry.onRepositoryChanged()
}
