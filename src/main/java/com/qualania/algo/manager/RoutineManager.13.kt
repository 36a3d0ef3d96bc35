package com.qualania.algo.manager

import com.qualania.algo.model.Repository
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.TaskItem
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap

/**
 * As a single object, this is one TimerTask instance, which a Timer can schedule only once;
 * scheduling it again throws IllegalStateException.
 */
object RoutineManager : TimerTask() {

    interface OnRepositoryChangeListener {
        suspend fun onRepositoryChanged()

        suspend fun onRepositoryLoaded(repository: Repository, success: Boolean, error: Exception? = null)

        suspend fun onRepositorySaved(completed: Boolean)
    }

    interface OnTaskItemChangeListener {
        suspend fun onTaskItemChanged(taskId: String, logicIndex: Int, taskItem: TaskItem, enabled: Boolean = false)
    }

    interface OnRoutineLogicItemChangeListener {
        suspend fun onRoutineLogicChildItemChanged(taskId: String, logicIndex: Int, routineLogicChildIndex: Int, taskItem: TaskItem)
    }

    /**
     * Forwards repository, routine item, task and routine logic change events
     * to every registered listener.
     */
    class ListenerRegistry : OnRepositoryChangeListener,
        OnRoutineItemChangeListener,
        OnTaskItemChangeListener,
        OnRoutineLogicItemChangeListener {

        /**
         * Listeners are keyed by string, so registering under an existing key replaces the earlier
         * listener. Dispatch order follows the map, not the order of registration.
         */
        private val onRepositoryListeners = ConcurrentHashMap<String, OnRepositoryChangeListener>()

        private val onRoutineItemChangeListeners = ConcurrentHashMap<String, OnRoutineItemChangeListener>()

        private val onTaskItemChangeListeners = ConcurrentHashMap<String, OnTaskItemChangeListener>()

        private val onRoutineLogicItemChangeListeners = ConcurrentHashMap<String, OnRoutineLogicItemChangeListener>()

        override suspend fun onRepositoryChanged() {
            // Iteration over ConcurrentHashMap values is weakly consistent: a listener added or
            // removed during dispatch may or may not be called, and no
            // ConcurrentModificationException is thrown. Each listener is awaited in turn, so one
            // that throws stops delivery to the rest.
            for (listener in onRepositoryListeners.values) {
                listener.onRepositoryChanged()
            }
        }

        /**
         * An override cannot redeclare a default, so callers through the interface get error =
         * null.
         */
        override suspend fun onRepositoryLoaded(repository: Repository, success: Boolean, error: Exception?) {
            for (listener in onRepositoryListeners.values) {
                listener.onRepositoryLoaded(repository, success, error)
            }
        }

        override suspend fun onRepositorySaved(completed: Boolean) {
            for (listener in onRepositoryListeners.values) {
                listener.onRepositorySaved(completed)
            }
        }

        override suspend fun onRoutineItemAdded(logicID: String, routineItem: RoutineItem) {
            for (listener in onRoutineItemChangeListeners.values) {
                listener.onRoutineItemAdded(logicID, routineItem)
            }
        }

        override suspend fun onRoutineItemChanged(logicID: String, routineItem: RoutineItem) {
            for (listener in onRoutineItemChangeListeners.values) {
                listener.onRoutineItemChanged(logicID, routineItem)
            }
        }

        override suspend fun onRoutineItemDone(logicID: String, routineItem: RoutineItem, force: Boolean) {
            for (listener in onRoutineItemChangeListeners.values) {
                listener.onRoutineItemDone(logicID, routineItem, force)
            }
        }

        override suspend fun onRoutineItemFailed(logicID: String, routineItem: RoutineItem, resetStatus: Boolean) {
            for (listener in onRoutineItemChangeListeners.values) {
                listener.onRoutineItemFailed(logicID, routineItem, resetStatus)
            }
        }

        override suspend fun onRoutineItemPaused(logicID: String, routineItem: RoutineItem) {
            for (listener in onRoutineItemChangeListeners.values) {
                listener.onRoutineItemPaused(logicID, routineItem)
            }
        }
    }
}
