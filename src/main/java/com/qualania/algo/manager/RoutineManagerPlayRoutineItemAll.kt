/*
 * Goes through the routine items in order and starts each one whose state is DONE, PAUSED or
 * STOPPED; any other state is skipped.
 */
package com.qualania.algo.manager

import com.qualania.algo.model.routine.RoutineItem
import kotlinx.coroutines.sync.withLock

internal suspend fun RoutineManager.playRoutineItemAllBlock() {
    for ((position, routineItem) in routineItems.withIndex()) {
        // Each comparison takes the mutex afresh, so the three reads may see different states.
        val isPlayable = routineItemsMutex.withLock { routineItem.state } == RoutineItem.State.DONE ||
                routineItemsMutex.withLock { routineItem.state } == RoutineItem.State.PAUSED ||
                routineItemsMutex.withLock { routineItem.state } == RoutineItem.State.STOPPED

        if (isPlayable) {
            playRoutineItem(position)
        }
    }
}
