/*
 * Goes through routineItems by position and stops each item whose isActive check, made under
 * routineItemsMutex, returns true.
 */
package com.qualania.algo.manager

internal suspend fun RoutineManager.stopRoutineItemAllBlock() {
    routineItems.forEachIndexed { position, item ->
        if (item.isActive(routineItemsMutex)) {
            stopRoutineItem(position)
        }
    }
}
