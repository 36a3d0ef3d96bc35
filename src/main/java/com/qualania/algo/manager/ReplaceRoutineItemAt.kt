/*
 * Swaps in an item at an index under routineItemsMutex, then tells listeners on the main thread.
 */
package com.qualania.algo.manager

import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.util.LogUtilsKt.logD
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal suspend fun RoutineManager.setRoutineItemBlock(position: Int, newRoutineItem: RoutineItem) {
    logD(TAG, "setRoutineItem")

    routineItemsMutex.withLock {
        routineItems.set(position, newRoutineItem)
    }

    withContext(Dispatchers.Main) {
        // A null id throws here, after the list already holds the new item.
        listenerRegistry.onRoutineItemChanged(newRoutineItem.id!!, newRoutineItem)
        listenerRegistry.onRepositoryChanged()
    }
}
