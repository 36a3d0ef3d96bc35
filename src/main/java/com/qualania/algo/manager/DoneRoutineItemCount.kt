package com.qualania.algo.manager

import com.qualania.algo.model.routine.RoutineItem
import kotlinx.coroutines.sync.withLock

/**
 * This method returns the number of routineItems that are done.
 * The done routine items are in 'Done' state.
 */
@Suppress("unused")
suspend fun getDoneRoutineItemCountBlock(): Int {
    // The whole count holds the mutex, though the count may already be stale when returned.
    return RoutineManager.routineItemsMutex.withLock {
        RoutineManager.routineItems.count {
            it.state == RoutineItem.State.DONE
        }
    }
}
