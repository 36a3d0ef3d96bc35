/*
 * Pauses each routine item whose state reads RUNNING, walking the list by index.
 */
package com.qualania.algo.manager

import com.qualania.algo.model.routine.RoutineItem
import kotlinx.coroutines.sync.withLock

internal suspend fun RoutineManager.pauseRoutineItemAllBlock() {
    routineItems.forEachIndexed { index, routineItem ->
        if (routineItemsMutex.withLock { routineItem.state } == RoutineItem.State.RUNNING) {
            pauseRoutineItem(index)
        }
    }
}
