/*
 * Stops a routine item found by its id, and returns false when getRoutineItemPosition finds no
 * position for that id.
 */
package com.qualania.algo.manager

internal suspend fun RoutineManager.stopRoutineItemBlock(
    id: String,
    isTaskItemChangedListenerEnabled: Boolean,
    ignoreStopService: Boolean,
): Boolean = getRoutineItemPosition(id)?.let {
    // Returns the success flag from the position-based stop.
    stopRoutineItem(
        it,
        isTaskItemChangedListenerEnabled,
        ignoreStopService,
    )
} ?: false
