/*
 * Hands a routine item object for the given index to the routine manager to store.
 */
package com.qualania.algo.service

import com.qualania.algo.model.routine.RoutineItem

suspend fun setRoutineItemCoroutine(service: AlgoService, index: Int, routineItem: RoutineItem) {
    service.routineManager.setRoutineItem(index, routineItem)
}
