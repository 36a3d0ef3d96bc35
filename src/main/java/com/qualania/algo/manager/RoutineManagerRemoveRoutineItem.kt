/*
 * Removes the routine item at a position under the mutex, resets version once the list is empty,
 * then tells listeners on the main dispatcher.
 */
package com.qualania.algo.manager

import com.qualania.algo.model.Repository
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.util.LogUtilsKt.logD
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal suspend fun RoutineManager.removeRoutineItemBlock(position: Int) {
    logD(TAG, "removeRoutineItem")

    var routineItem: RoutineItem
    routineItemsMutex.withLock {
        routineItem = routineItems.removeAt(position)
    }

    if (routineItems.isEmpty()) {
        version = Repository.VERSION
    }

    withContext(Dispatchers.Main) {
        // A null id throws here, after the item is already out of the list.
        listenerRegistry.onRoutineItemRemoved(routineItem.id!!, routineItem)
        listenerRegistry.onRepositoryChanged()
    }
}
