/*
 * Forwards a stop request for the routine at the given index to the routine manager.
 */
package com.qualania.algo.service

suspend fun stopRoutineItemCoroutine(service: AlgoService, index: Int) {
    service.routineManager.stopRoutineItem(index)
}
