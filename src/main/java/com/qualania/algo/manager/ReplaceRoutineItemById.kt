/*
 * Finds the index for an id and hands it to setRoutineItem; a null index skips the call.
 */
package com.qualania.algo.manager

import com.qualania.algo.model.routine.RoutineItem

internal suspend fun RoutineManager.setRoutineItemBlock(id: String, newRoutineItem: RoutineItem) {
    getRoutineItemPosition(id)?.run {
        setRoutineItem(this, newRoutineItem)
    }
}
