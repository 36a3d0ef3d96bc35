/*
 * Scans routine items in order and returns the first index whose id matches, or null if none
 * match.
 */
package com.qualania.algo.manager

@Suppress("unused")
fun getRoutineItemPositionBlock(id: String): Int? {
    for ((index, routineItem) in RoutineManager.routineItems.withIndex()) {
        if (routineItem.id == id) {
            return index
        }
    }
    return null
}
