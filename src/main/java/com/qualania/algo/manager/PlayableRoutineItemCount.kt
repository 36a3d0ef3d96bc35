package com.qualania.algo.manager

@Suppress("unused")
suspend fun getPlayableRoutineItemCountBlock(): Int {
    // isPlayable receives the mutex; the list itself is iterated unlocked.
    return RoutineManager.routineItems.count { it.isPlayable(RoutineManager.routineItemsMutex) }
}
