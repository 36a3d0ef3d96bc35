/*
 * Tells registered listeners that the repository loaded successfully.
 */
package com.qualania.algo.manager

import com.qualania.algo.model.Repository

internal suspend fun notifyRepositoryLoaded(newRepository: Repository?) {
    RoutineManager.listenerRegistry.onRepositoryLoaded(newRepository, true)
}
