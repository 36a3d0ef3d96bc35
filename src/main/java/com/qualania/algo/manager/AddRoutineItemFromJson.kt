/*
 * Parses a JSON routine item and hands it to RoutineManager; a null parse adds nothing.
 */
package com.qualania.algo.manager

@Suppress("unused")
suspend fun addRoutineItemBlock(newJsonRoutineItem: String) {
    RoutineManager.ConvertUtils.getRoutineItemObject(jsonRoutineItem = newJsonRoutineItem)
        ?.let { RoutineManager.addRoutineItem(item = it) }
}
