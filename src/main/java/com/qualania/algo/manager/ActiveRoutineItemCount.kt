package com.qualania.algo.manager

import com.qualania.algo.model.routine.RoutineItem
import kotlinx.coroutines.sync.withLock

/**
 * This method returns the number of routineItems that are active.
 * The active routine items are in 'Paused' state and in 'Running' state.
 */
@Suppress("unused")
suspend fun getActiveRoutineItemCountBlock(): Int {
    // The list is iterated without the mutex; only each state read is locked.
    return RoutineManager.routineItems.count {
        // Each check takes the mutex separately, so the two reads may see different states.
        RoutineManager.routineItemsMutex.withLock { it.state } == RoutineItem.State.RUNNING ||
            RoutineManager.routineItemsMutex.withLock { it.state } == RoutineItem.State.PAUSED
    }
}
