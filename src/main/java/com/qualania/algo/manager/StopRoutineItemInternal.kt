/*
 * Stops the routine item at a given position, refreshes the waiting-trigger counts, then tells
 * listeners on the main dispatcher that the item stopped and the repository changed. When the
 * item's stop call returns false, nothing else runs and false is returned. The listener registry
 * is passed to stop only when task-item change callbacks are enabled.
 */
package com.qualania.algo.manager

import com.qualania.algo.util.LogUtilsKt.logD
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RoutineManager.stopRoutineItemBlock(
    position: Int,
    isTaskItemChangedListenerEnabled: Boolean,
    ignoreStopService: Boolean,
): Boolean {
    logD(TAG, "stopRoutineItem")

    val routineItem = routineItems[position]

    if (!routineItem.stop(
            mutex = routineItemsMutex,
            context = appContext!!,
            routineItemId = routineItems[position].id!!,
            registry = if (isTaskItemChangedListenerEnabled) listenerRegistry else null,
        )
    ) return false

    // Counts are refreshed before any listener hears about the stop.
    updateContainsWaitingTriggerItemCounts()

    withContext(Dispatchers.Main) {
        listenerRegistry.onRoutineItemStopped(
            id = routineItems[position].id!!,
            routineItem = routineItems[position],
            ignoreStopService = ignoreStopService,
        )
        listenerRegistry.onRepositoryChanged()
    }

    return true
}
