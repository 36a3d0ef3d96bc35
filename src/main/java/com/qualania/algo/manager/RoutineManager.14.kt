package com.qualania.algo.manager

import android.content.Context
import com.qualania.algo.model.Repository
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.TaskItem
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.channels.Channel

class RoutineManager(
    val context: Context,
) : TimerTask() {

    interface OnRepositoryChangeListener {
        suspend fun onRepositoryLoaded(repository: Repository, success: Boolean, exception: Exception? = null)
        suspend fun onRepositorySaved(saved: Boolean)
        suspend fun onRepositoryChanged()
    }

    interface OnTaskItemChangeListener {
        suspend fun onTaskItemChanged(id: String, index: Int, item: TaskItem?, isRunningItem: Boolean = false)
    }

    interface OnRoutineLogicItemChangeListener {
        suspend fun onRoutineLogicChildItemChanged(id: String, mainIndex: Int, subIndex: Int, item: TaskItem?)
    }


    // Fans each change event out to every listener registered under a target key.
    class ListenerRegistry : OnRepositoryChangeListener, OnRoutineItemChangeListener, OnTaskItemChangeListener,
        OnRoutineLogicItemChangeListener {

        /**
         * ConcurrentHashMap iteration is weakly consistent, so listeners can be registered or
         * unregistered while an event is being dispatched without a
         * ConcurrentModificationException.
         */
        private val onRepositoryListeners = ConcurrentHashMap<String, OnRepositoryChangeListener>()
        private val onRoutineItemChangeListeners = ConcurrentHashMap<String, OnRoutineItemChangeListener>()
        private val onTaskItemChangeListeners = ConcurrentHashMap<String, OnTaskItemChangeListener>()
        private val onRoutineLogicItemChangeListeners = ConcurrentHashMap<String, OnRoutineLogicItemChangeListener>()

        /**
         * Each target holds at most one listener per interface; registering again under the same
         * target replaces the earlier one. ConcurrentHashMap rejects null keys and values.
         */
        fun register(target: String, listener: OnRepositoryChangeListener) {
            onRepositoryListeners[target] = listener
        }

        fun register(target: String, listener: OnRoutineItemChangeListener) {
            onRoutineItemChangeListeners[target] = listener
        }

        fun register(target: String, listener: OnTaskItemChangeListener) {
            onTaskItemChangeListeners[target] = listener
        }

        fun register(target: String, listener: OnRoutineLogicItemChangeListener) {
            onRoutineLogicItemChangeListeners[target] = listener
        }

        /**
         * Clears the target from all four maps at once, whichever interfaces it registered for.
         */
        fun unregister(target: String) {
            onRoutineItemChangeListeners.remove(target)
            onRepositoryListeners.remove(target)
            onTaskItemChangeListeners.remove(target)
            onRoutineLogicItemChangeListeners.remove(target)
        }

        override suspend fun onRepositoryLoaded(repository: Repository, success: Boolean, exception: Exception?) {
            // Listeners are called one after another in the calling coroutine; if one throws, the
            // remaining listeners are not called for that event.
            onRepositoryListeners.forEach { (_, v) -> v.onRepositoryLoaded(repository, success, exception) }
        }

        override suspend fun onRepositorySaved(saved: Boolean) {
            onRepositoryListeners.forEach { (_, v) -> v.onRepositorySaved(saved) }
        }

        override suspend fun onRepositoryChanged() {
            onRepositoryListeners.forEach { (_, v) -> v.onRepositoryChanged() }
        }

        override suspend fun onRoutineItemRunning(
            id: String,
            item: RoutineItem,
            resetFinished: Boolean,
            stopOthers: Boolean,
        ) {
            onRoutineItemChangeListeners.forEach { (_, v) -> v.onRoutineItemRunning(id, item, resetFinished, stopOthers) }
        }

        override suspend fun onRoutineItemStopped(id: String, item: RoutineItem, waitForUserInput: Boolean) {
            onRoutineItemChangeListeners.values.forEach { it.onRoutineItemStopped(id, item, waitForUserInput) }
        }

        override suspend fun onRoutineItemRemoved(id: String, item: RoutineItem) {
            onRoutineItemChangeListeners.values.forEach { it.onRoutineItemRemoved(id, item) }
        }

        override suspend fun onTaskItemChanged(id: String, index: Int, item: TaskItem?, isRunningItem: Boolean) {
            onTaskItemChangeListeners.values.forEach { it.onTaskItemChanged(id, index, item, isRunningItem) }
        }

        override suspend fun onRoutineLogicChildItemChanged(id: String, mainIndex: Int, subIndex: Int, item: TaskItem?) {
            onRoutineLogicItemChangeListeners.values.forEach { v ->
                v.onRoutineLogicChildItemChanged(
                    id,
                    mainIndex,
                    subIndex,
                    item
                )
            }
        }
    }

    // Lets one coroutine suspend until another signals it through a rendezvous channel.
    class Waiter(private val channel: Channel<Unit> = Channel()) {

        /**
         * The channel is a rendezvous one, so trySend only succeeds while a coroutine is already
         * suspended in doWait; a notify sent with no one waiting is dropped, not stored for the
         * next wait.
         */
        fun doNotify() {
            channel.trySend(Unit)
        }

        /**
         * Suspends until a later doNotify; each notify releases at most one waiter.
         */
        suspend fun doWait() {
            channel.receive()
        }

    }
}
