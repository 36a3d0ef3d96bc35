/*
 * Tells registered listeners that loading failed, passing on the exception, which may be null.
 */
package com.qualania.algo.manager

internal suspend fun notifyRepositoryLoadError(exception: Exception?) {
    RoutineManager.listenerRegistry.onRepositoryLoaded(null, false, exception)
}
