package com.qualania.algo.manager

import kotlinx.coroutines.sync.withLock

@Suppress("unused")
suspend fun getPlayableRoutineItemCountBlock(): Int {
    // The list is iterated while holding the mutex, so isPlayable takes no mutex of its own.
    return RoutineManager.routineItemsMutex.withLock {
        RoutineManager.routineItems.count { it.isPlayable() }
    }
}
