/*
 * Looks up the item's position by id and removes it there; unknown ids are ignored.
 */
package com.qualania.algo.manager

internal suspend fun RoutineManager.removeRoutineItemBlock(id: String) {
    val position = getRoutineItemPosition(id)
    if (position == null) {
        return
    }

    removeRoutineItem(position)
}
