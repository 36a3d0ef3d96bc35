/*
 * Starts the routine item at a position, then, only if it started, refreshes the waiting-trigger
 * counts and reports it as running on the main dispatcher.
 */
package com.qualania.algo.manager

import com.qualania.algo.util.LogUtilsKt.logD
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RoutineManager.playRoutineItemBlock(
    position: Int,
    isTaskItemChangedListenerEnabled: Boolean,
    isRepeat: Boolean,
    ignoreStopService: Boolean
): Boolean {
    logD(TAG, "playRoutineItem")
    // isRepeat and ignoreStopService are not passed to play; they only reach the running
    // notification.
    val isPlayed = routineItems[position].play(
        routineItemsMutex,
        appContext!!,
        routineItems[position].id!!,
        if (isTaskItemChangedListenerEnabled) listenerRegistry else null
    )

    // Without a successful play, the counts stay as they were and no running event is sent.
    if (!isPlayed) return false

    RoutineManager.updateContainsWaitingTriggerItemCounts()
    withContext(Dispatchers.Main) {
        notifyRoutineItemRunning(position, isRepeat, ignoreStopService)
    }
    return true
}
