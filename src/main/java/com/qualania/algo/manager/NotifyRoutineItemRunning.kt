/*
 * Forwards a running routine item, with its repeat and stop-service flags, to the listener
 * registry, then signals that the repository changed.
 */
package com.qualania.algo.manager

internal suspend fun RoutineManager.notifyRoutineItemRunning(
    position: Int,
    isRepeat: Boolean,
    ignoreStopService: Boolean
) {
    listenerRegistry.onRoutineItemRunning(
        RoutineManager.routineItems[position].id!!,
        RoutineManager.routineItems[position],
        isRepeat,
        ignoreStopService
    )
    listenerRegistry.onRepositoryChanged()
}
