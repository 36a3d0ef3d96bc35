package com.qualania.algo.manager

import com.qualania.algo.model.routine.RoutineItem
import kotlinx.coroutines.sync.withLock

private suspend fun RoutineManager.pauseAllRoutineItems() {
    routineItems.forEachIndexed { index, routineItem ->
        if (routineItemsMutex.withLock { routineItem.state } == RoutineItem.State.RUNNING) {
            pauseRoutineItem(index)
        }
    }
}
