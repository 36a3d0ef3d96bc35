/*
 * Reports a paused routine item to the listener registry by its id, then signals that the
 * repository changed.
 */
package com.qualania.algo.manager

internal suspend fun RoutineManager.notifyRoutineItemPaused(position: Int) {
    listenerRegistry.onRoutineItemPaused(
        RoutineManager.routineItems[position].id!!,
        RoutineManager.routineItems[position]
    )
    listenerRegistry.onRepositoryChanged()
}
