/*
 * Looks up a routine item's position by id and plays the item there, passing on the repeat,
 * listener and stop-service flags; an unknown id returns false.
 */
package com.qualania.algo.manager

internal suspend fun RoutineManager.playRoutineItemBlock(
    id: String,
    isRepeat: Boolean,
    isTaskItemChangedListenerEnabled: Boolean,
    ignoreStopService: Boolean
): Boolean {
    getRoutineItemPosition(id)?.let { position ->
        return playRoutineItem(position, isRepeat, isTaskItemChangedListenerEnabled, ignoreStopService)
    }
    return false
}
