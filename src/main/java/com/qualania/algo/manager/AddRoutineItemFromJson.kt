package com.qualania.algo.manager

@Suppress("unused")
suspend fun addRoutineItem(newJsonRoutineItem: String) {
    // If conversion yields null, nothing is added and no error is raised.
    RoutineManager.ConvertUtils.getRoutineItemObject(jsonString = newJsonRoutineItem)
        ?.let { RoutineManager.addRoutineItem(routineItem = it) }
}
