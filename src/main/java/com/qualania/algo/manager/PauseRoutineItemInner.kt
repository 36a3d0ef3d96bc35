/*
 * Pauses the routine item at a position, then refreshes the waiting-trigger counts and notifies
 * listeners on the main dispatcher, but only when the pause succeeded.
 */
package com.qualania.algo.manager

import com.qualania.algo.util.LogUtilsKt.logD
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RoutineManager.pauseRoutineItemBlock(
    position: Int,
    isTaskItemChangedListenerEnabled: Boolean
): Boolean {
    logD(TAG, "pauseRoutineItem")
    // The item receives the registry only when the listener flag is set, and null otherwise.
    val isPaused = routineItems[position].pause(
        routineItemsMutex,
        appContext!!,
        routineItems[position].id!!,
        if (isTaskItemChangedListenerEnabled) listenerRegistry else null
    )

    // A failed pause returns here, so the counts and listeners stay untouched.
    if (!isPaused) return false

    RoutineManager.updateContainsWaitingTriggerItemCounts()
    withContext(Dispatchers.Main) {
        notifyRoutineItemPaused(position)
    }
    return true
}
