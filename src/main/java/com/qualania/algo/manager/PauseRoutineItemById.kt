/*
 * Resolves a routine item id to its list position and pauses the item there; an unknown id yields
 * false.
 */
package com.qualania.algo.manager

internal suspend fun RoutineManager.pauseRoutineItemBlock(
    id: String,
    isTaskItemChangedListenerEnabled: Boolean
): Boolean {
    getRoutineItemPosition(id)?.let { position ->
        return pauseRoutineItem(position, isTaskItemChangedListenerEnabled)
    }
    return false
}
