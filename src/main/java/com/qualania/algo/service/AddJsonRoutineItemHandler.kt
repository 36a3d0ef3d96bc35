/*
 * Hands a routine item's JSON string to the service's routine manager.
 */
package com.qualania.algo.service

class AddJsonRoutineItemHandler(
	private val service: AlgoService,
	private val routineItemJson: String
) {

	suspend fun run() {
		service.routineManager.addRoutineItem(routineItemJson)
	}

}
