/*
 * Forwards removal of the routine at the given index to the routine manager.
 */
package com.qualania.algo.service

suspend fun removeRoutineItemCoroutine(service: AlgoService, index: Int) {
    service.routineManager.removeRoutineItem(index)
}
