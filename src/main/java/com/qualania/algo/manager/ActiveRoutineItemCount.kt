package com.qualania.algo.manager

import com.qualania.algo.model.routine.RoutineItem
import kotlinx.coroutines.sync.withLock

/**
 * This method returns the number of routineItems that are active.
 * The active routine items are in 'Paused' state and in 'Running' state.
 */
@Suppress("unused")
suspend fun getActiveRoutineItemCountBlock(): Int {
    // The list is iterated while holding the mutex.
    return RoutineManager.routineItemsMutex.withLock {
        RoutineManager.routineItems.count {
            // The state is read once, so both checks see the same state.
            val state = it.state
            state == RoutineItem.State.RUNNING ||
                state == RoutineItem.State.PAUSED
        }
    }
}
