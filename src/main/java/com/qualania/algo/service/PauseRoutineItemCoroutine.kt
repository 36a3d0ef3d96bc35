/*
 * Forwards a pause request for the routine at the given index to the routine manager.
 */
package com.qualania.algo.service

suspend fun pauseRoutineItemCoroutine(service: AlgoService, index: Int) {
    service.routineManager.pauseRoutineItem(index)
}
