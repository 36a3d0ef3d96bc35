package com.qualania.algo.manager

/**
 * Each item sends its own removed and repository-changed notifications.
 */
internal suspend fun RoutineManager.removeRoutineItemAllBlock() {
    // Each removal shifts the rest down, so the head is removed once per item
    repeat(routineItems.size) {
        removeRoutineItem(0)
    }
}
