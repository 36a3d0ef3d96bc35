package com.qualania.algo.manager

import com.qualania.algo.model.routine.RoutineItem
import kotlinx.coroutines.sync.withLock

/**
 * This method returns the number of routineItems that are done.
 * The done routine items are in 'Done' state.
 */
@Suppress("unused")
suspend fun getDoneRoutineItemCountBlock(): Int {
    // Only the state read holds the mutex, so the count may already be stale when returned.
    return RoutineManager.routineItems.count {
        RoutineManager.routineItemsMutex.withLock { it.state } == RoutineItem.State.DONE
    }
}
