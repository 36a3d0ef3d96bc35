/*
 * Forwards a play request for the routine at the given index to the routine manager.
 */
package com.qualania.algo.service

suspend fun playRoutineItemCoroutine(service: AlgoService, index: Int) {
    service.routineManager.playRoutineItem(index)
}
