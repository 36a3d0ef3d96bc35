/*
 * Presents one routine on a detail screen: it forwards user actions to RoutineManager and pushes
 * the manager's events back to the view. The routine on show is kept in repository.routineItem,
 * which loadRoutine and onRoutineItemChanged set. Every action reads it first and does nothing
 * when it or its id is null. The adapter's taskItems list mirrors the routine's tasks: it is
 * refilled on load and on change, and onTaskItemChanged replaces a single entry. The event
 * callbacks act only when the event's id matches the held routine.
 */
package com.qualania.algo.ui.main.routinedetail

import android.content.Context
import android.content.Intent

import com.qualania.algo.manager.RoutineManager
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.TaskItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The constructor arguments are stored in the fields below by init, which then calls start.
 */
class RoutineDetailPresenterImpl(repository: RoutineItemHolder, view: RoutineDetailView,
                                 adapterModel: TaskItemProvider) : RoutineDetailPresenter {

    private val repository: RoutineItemHolder
    val view: RoutineDetailView
    private val adapterModel: TaskItemProvider

    init {
        this.repository = repository
        this.view = view
        this.adapterModel = adapterModel

        // start runs during construction, before any listener is registered; here it does nothing.
        start()
    }

    override fun unregisterListeners() {
        RoutineManager.unregisterListener(RoutineDetailPresenter::class.java.simpleName)
    }

    /**
     * The context is not used; with no held routine or id, nothing is played.
     */
    override suspend fun playRoutine(context: Context) {
        var routineItem = repository.routineItem
        routineItem?.run {
            id?.let { routineItemId ->
                RoutineManager.playRoutineItem(routineItemId)
            }
        }
    }

    override suspend fun updateRoutine(newRoutineItem: RoutineItem) {
        // Runs on Dispatchers.Default. Stopping comes before replacing the item so that the old
        // settings are halted, and playing comes after so that the run picks up newRoutineItem.
        withContext(Dispatchers.Default) {
            var routineItem = repository.routineItem
            routineItem?.run {
                id?.let { routineItemId ->
                    // Restart the routine so that it runs with the new settings
                    RoutineManager.stopRoutineItem(routineItemId, false, isActive)
                    RoutineManager.setRoutineItem(routineItemId, newRoutineItem)
                    RoutineManager.playRoutineItem(routineItemId)
                }
            }
        }
    }

    override suspend fun pauseRoutine(context: Context) {
        var routineItem = repository.routineItem
        routineItem?.run {
            id?.let { routineItemId ->
                RoutineManager.pauseRoutineItem(routineItemId)
            }
        }
    }

    override suspend fun stopRoutine(context: Context) {
        var routineItem = repository.routineItem
        routineItem?.run {
            id?.let { routineItemId ->
                RoutineManager.stopRoutineItem(routineItemId)
            }
        }
    }

    /**
     * The index is not checked against the task list; it is passed on unchanged with the routine
     * id as intent extras.
     */
    override fun selectTask(index: Int) {
        var routineItem = repository.routineItem
        routineItem?.run {
            if (id != null) {
                view.showTaskDetail(
                    Intent().putExtra("com.qualania.algo.ROUTINE_ITEM_ID", id).putExtra("com.qualania.algo.TASK_ITEM_POSITION", index)
                )
            }
        }
    }

    // Returns false when the routine item is no longer in the routine list
    override suspend fun loadRoutine(routineId: String) : Boolean = withContext(Dispatchers.Default) {
        // For example, with three routines lastIndex is 2, so position 2 loads and position 3
        // closes the screen.
        return@withContext RoutineManager.getRoutineItemPosition(routineId)?.run {
            // The position must still be a valid index into the routine list; otherwise the screen
            // closes as the routine is missing and false is returned. A null position gives false
            // without touching the view.
            if (RoutineManager.routineItems.lastIndex >= this) {
                RoutineManager.getRoutineItem(routineId)?.let { routineItem ->
                    repository.routineItem = routineItem

                    // The surrounding work runs on Dispatchers.Default, so the adapter's list, which
                    // the list view reads, and the view calls are switched to the main thread.
                    withContext(Dispatchers.Main) {
                        // Clearing and refilling keeps the same list object that the adapter
                        // reads, rather than swapping in a new one.
                        adapterModel.taskItems.clear()
                        adapterModel.taskItems.addAll(routineItem.taskItems)
                        view.showTasks()
                        view.showRoutine(routineItem)
                    }
                }

                // True is returned whenever the position is in range, even if the lookup by id
                // yields no item and nothing is shown.
                return@run true
            } else {
                withContext(Dispatchers.Main) {
                    view.closeMissingRoutine()
                }
                return@run false
            }
        } ?: false
    }

    /**
     * Nothing is removed here; the remove action and the id go back through finishWithResult for
     * the receiver to act on.
     */
    override fun deleteRoutine() {
        repository.routineItem?.run {
            id?.let { routineItemId ->
                view.finishWithResult(Intent("com.qualania.algo.ACTION_REMOVE_ROUTINE")
                    .putExtra("com.qualania.algo.ROUTINE_ITEM_ID", routineItemId))
            }
        }
    }

    /**
     * Added and removed events are ignored by this screen.
     */
    override suspend fun onRoutineItemAdded(routineItemId: String, item: RoutineItem) {
    }

    /**
     * Unlike loadRoutine, there is no switch to the main thread here, so the list and view are
     * touched in whatever context the caller runs this in.
     */
    override suspend fun onRoutineItemChanged(routineItemId: String, item: RoutineItem) {
        repository.routineItem?.run {
            if (id == routineItemId) {
                repository.routineItem = item

                // The list is refilled but showTasks is not called, unlike in loadRoutine and
                // onTaskItemChanged.
                adapterModel.apply {
                    taskItems.clear()
                    taskItems.addAll(item.taskItems)
                }

                view.showRoutine(item)
            }
        }
    }

    /**
     * This and the paused, running and stopped callbacks only redraw the routine; their extra
     * flags are unused.
     */
    override suspend fun onRoutineItemDone(routineItemId: String, item: RoutineItem, isEnd: Boolean) {
        repository.routineItem?.run {
            if (id == routineItemId) {
                view.showRoutine(item)
            }
        }
    }

    override suspend fun onRoutineItemFailed(routineItemId: String, item: RoutineItem, isEnd: Boolean) {
        repository.routineItem?.run {
            if (id == routineItemId) {
                view.showRoutine(item)
            }
        }
    }

    override suspend fun onRoutineItemPaused(routineItemId: String, item: RoutineItem) {
        repository.routineItem?.run {
            if (id == routineItemId) {
                view.showRoutine(item)
            }
        }
    }

    override suspend fun onRoutineItemRemoved(routineItemId: String, item: RoutineItem) {
    }

    override suspend fun onRoutineItemRunning(routineItemId: String, item: RoutineItem, isNew: Boolean, isRetry: Boolean) {
        repository.routineItem?.run {
            if (id == routineItemId) {
                view.showRoutine(item)
            }
        }
    }

    override suspend fun onRoutineItemStopped(routineItemId: String, item: RoutineItem, isByUser: Boolean) {
        repository.routineItem?.run {
            if (id == routineItemId) {
                view.showRoutine(item)
            }
        }
    }

    /**
     * Position is used directly as an index into the adapter's list; for example, position 1
     * replaces the second task.
     */
    override suspend fun onTaskItemChanged(routineItemId: String, position: Int, item: TaskItem, isActive: Boolean) {
        repository.routineItem?.run {
            if (id == routineItemId) {
                adapterModel.taskItems.set(position, item)
                // This shows the held routine, which this callback does not replace, so only the
                // task list carries the new task item.
                view.showRoutine(repository.routineItem!!)
                view.showTasks()
            }
        }
    }

    override fun registerListeners() {
        // Both listeners use the class simple name as their key, the same key unregisterListeners passes
        // to unregisterListener.
        RoutineManager.registerRoutineItemChangeListener(RoutineDetailPresenter::class.java.simpleName, this)
        RoutineManager.registerTaskItemChangeListener(RoutineDetailPresenter::class.java.simpleName, this)
    }

    override fun editRoutine() {
        repository.routineItem?.run {
            id?.let { routineItemId ->
                view.showRoutineEditor(routineItemId, this)
            }
        }
    }

    /**
     * Empty; it is invoked once from init.
     */
    override fun start() {
    }

}
