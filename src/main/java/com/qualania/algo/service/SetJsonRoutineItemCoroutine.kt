/*
 * Hands a JSON string for the routine at the given index to the routine manager.
 */
package com.qualania.algo.service

suspend fun setJsonRoutineItemCoroutine(service: AlgoService, index: Int, json: String) {
    service.routineManager.setRoutineItem(index, json)
}
