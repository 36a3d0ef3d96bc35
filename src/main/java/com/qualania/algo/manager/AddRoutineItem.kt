/*
 * Adds a routine item to the shared list under its mutex, then notifies listeners on the main
 * thread unless they are disabled.
 */
package com.qualania.algo.manager

import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.util.LogUtilsKt.logD
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal suspend fun RoutineManager.addRoutineItemBlock(
    isListenerDisabled: Boolean,
    newRoutineItem: RoutineItem
) {
    logD(TAG, "addRoutineItem")

    // Only the add is locked, and listeners run after the lock is released.
    routineItemsMutex.withLock {
        routineItems.add(newRoutineItem)
    }

    if (isListenerDisabled.not()) {
        withContext(Dispatchers.Main) {
            // A null id throws here, after the item has already been added.
            listenerRegistry.onRoutineItemAdded(
                newRoutineItem.id!!,
                newRoutineItem
            )

            listenerRegistry.onRepositoryChanged()
        }
    }
}
