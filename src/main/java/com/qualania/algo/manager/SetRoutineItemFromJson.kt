/*
 * Sets the item parsed from JSON at the index; a null parse skips it.
 */
package com.qualania.algo.manager

internal suspend fun RoutineManager.setRoutineItemBlock(
    position: Int, newJsonRoutineItem: String
) {
    RoutineManager.ConvertUtils.getRoutineItemObject(newJsonRoutineItem)?.run {
        setRoutineItem(position, this)
    }
}
