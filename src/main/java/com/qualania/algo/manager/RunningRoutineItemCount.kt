package com.qualania.algo.manager

import com.qualania.algo.model.routine.RoutineItem
import kotlinx.coroutines.sync.withLock

/**
 * This method returns the number of routineItems that are running.
 * The running routine items are in 'Running' state.
 */
@Suppress("unused")
suspend fun getRunningRoutineItemCountBlock(): Int {
    // Paused items are excluded here; the whole count holds the mutex.
    return RoutineManager.routineItemsMutex.withLock {
        RoutineManager.routineItems.count {
            it.state == RoutineItem.State.RUNNING
        }
    }
}
