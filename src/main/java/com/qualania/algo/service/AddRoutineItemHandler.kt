/*
 * Passes an already built routine item to the service's routine manager for adding.
 */
package com.qualania.algo.service

import com.qualania.algo.model.routine.RoutineItem

class AddRoutineItemHandler(
	private val service: AlgoService,
	private val routineItem: RoutineItem
) {

	suspend fun run() {
		service.routineManager.addRoutineItem(routineItem)
	}

}
