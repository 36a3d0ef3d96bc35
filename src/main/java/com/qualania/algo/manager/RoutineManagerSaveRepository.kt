/*
 * Does no saving itself: when useCallback is true, it reports the outcome held in isSucceeded,
 * read at that moment, to listeners on the main dispatcher.
 */
package com.qualania.algo.manager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

internal suspend fun RoutineManager.saveRepository(useCallback: Boolean, isSucceeded: Ref.BooleanRef) {
    if (useCallback) {
        // Notifies repository is saved
        withContext(Dispatchers.Main) {
            listenerRegistry.onRepositorySaved(isSucceeded.element)
        }
    }
}
