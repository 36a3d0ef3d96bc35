/*
 * Runs the routine list screen. initialize either opens the new-routine screen or dismisses the
 * dialog, depending on the routine limit. Play, pause, stop, edit and delete requests go to
 * RoutineManager, and RoutineManager's change callbacks update the list in adapterModel and send
 * matching notifications to the view. The list may hold one null entry at index 1, and
 * repository.flag records whether it is there. start registers this presenter under its class's
 * simple name, and close unregisters that same name, so callbacks arrive only between those two
 * calls.
 */
package com.qualania.algo.ui.main.routine

import android.content.Context
import android.content.Intent
import com.qualania.algo.manager.InAppBillingManager
import com.qualania.algo.manager.RoutineManager
import com.qualania.algo.model.Repository
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.ui.main.routine.routinenew.RoutineNewActivity
import com.qualania.algo.ui.main.routine.routinenew.RoutineNewPresenter
import com.qualania.algo.util.LogUtilsKt.logD
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RoutinePresenter(private val repository: BooleanFlag, private var view: RoutineMoreView, private val adapterModel: RoutineItemStore): RoutineMorePresenter {

    companion object {
        private val TAG = RoutinePresenter::class.java.simpleName
    }

    override fun initialize(context: Context) {
        // Limited editions may keep at most five routines: a count of 5 or more dismisses the
        // dialog, while 4 opens RoutineNewActivity.
        if (InAppBillingManager.currentEditionType.isRoutineItemCountLimited && RoutineManager.getRoutineItemCount() >= 5) {
            view.dismissDialog()
        } else {
            // The view_type extra carries the NEW constant's name, so RoutineNewActivity opens in
            // new-routine mode.
            view.showIntent(Intent(context, RoutineNewActivity::class.java).putExtra("view_type", RoutineNewPresenter.ViewType.NEW.name))
        }
    }

    override fun start() {
        // All three registrations use one key, which close passes to unregisterListener to drop
        // them together.
        RoutineManager.registerRoutineItemChangeListener(this::class.java.simpleName, this)
        RoutineManager.registerRepositoryListener(this::class.java.simpleName, this)
        RoutineManager.registerTaskItemChangeListener(this::class.java.simpleName, this)
    }

    override fun unregisterListeners() {
        // Returns early when the flag says no null entry is present, so repeated calls change
        // nothing.
        if (repository.flag == false) {
            return
        }
        // At least two entries must exist before index 1 is read, and the flag is cleared only
        // when that entry really is null, so a routine sitting at index 1 stays.
        if (adapterModel.routineItems.lastIndex >= 1) {
            // Position 1 holds the native ad placeholder
            if (adapterModel.routineItems[1] == null) {
                adapterModel.removeItemAt(1)
                repository.flag = false
            }
        }
    }

    override fun registerListeners() {
        // Returns early when the flag already marks a null entry, so a second one is never
        // inserted.
        if (repository.flag == true) {
            return
        }
        // An empty list gets no null entry and the flag stays false, so a later call tries again.
        if (adapterModel.routineItems.lastIndex >= 0) {
            adapterModel.addItemAt(1, null)
            repository.flag = true
        }
    }

    override fun showMoreDialog() {
        view.showMoreDialog()
    }

    override fun close() {
        RoutineManager.unregisterListener(this::class.java.simpleName)
    }

    override suspend fun playAll() {
        RoutineManager.playRoutineItemAll()
    }

    override suspend fun stopAll() {
        RoutineManager.stopRoutineItemAll()
    }

    override suspend fun playRoutine(context: Context, id: String) {
        RoutineManager.playRoutineItem(id)
    }

    override suspend fun editRoutine(id: String) {
        RoutineManager.getRoutineItem(id)?.let { item ->
            view.showRoutineEditor(id, item)
        }
    }

    override suspend fun pauseAll() {
        RoutineManager.pauseRoutineItemAll()
    }

    override suspend fun pauseRoutine(context: Context, id: String) {
        RoutineManager.pauseRoutineItem(id)
    }

    override suspend fun stopRoutine(id: String) {
        RoutineManager.stopRoutineItem(id)
    }

    override suspend fun deleteItem(id: String) {
        // deleteItem changes nothing in adapterModel itself; the row is removed only when
        // onRoutineItemRemoved arrives.
        RoutineManager.stopRoutineItem(id)
        RoutineManager.removeRoutineItem(id)
    }

    override suspend fun updateItem(id: String, item: RoutineItem) {
        // Stops, replaces and restarts the routine in that order, restarting with the edited
        // item's repeat setting.
        RoutineManager.stopRoutineItem(id, true, true)
        RoutineManager.setRoutineItem(id, item)
        RoutineManager.playRoutineItem(id, item.isRepeat, true, true)
    }

    override suspend fun saveItem(item: RoutineItem) {
        // Inserting at 0 shifts every existing entry down by one.
        adapterModel.routineItems.add(0, item)
        if (InAppBillingManager.currentEditionType.isNativeAdEnabled) {
            view.onItemInserted(0)
            // For [A, null, B], adding N gives [N, A, null, B], and the swap gives [N, null, A,
            // B], so the null returns to index 1. For an empty list, N stands alone, a null is
            // appended after it and the flag is set.
            if (adapterModel.routineItems.lastIndex != 0) {
                Collections.swap(adapterModel.routineItems, 1, 2)
                view.onItemMoved(1, 2)
            } else {
                adapterModel.routineItems.add(null)
                view.onItemInserted(adapterModel.routineItems.lastIndex)
                repository.flag = true
            }
        }
        // The item is handed to RoutineManager only after the local list and view are updated. It
        // is then started by its id, which must be non-null here.
        RoutineManager.addRoutineItem(item, InAppBillingManager.currentEditionType.isNativeAdEnabled)
        RoutineManager.playRoutineItem(item.id!!)
    }

    override suspend fun showRoutineItemMoreDialog(id: String) {
        RoutineManager.getRoutineItem(id)?.let { item ->
            view.showRoutineItemMoreDialog(id, item.state)
        }
    }

    override suspend fun onRoutineItemAdded(id: String, item: RoutineItem) {
        logD(TAG, "onRoutineItemAdded: $id")
        // When indexOfId gives null, the callback notifies nothing.
        adapterModel.indexOfId(id)?.let { index ->
            view.onItemInserted(index)
        }
    }

    override suspend fun onRoutineItemRunning(id: String, item: RoutineItem, addingToStack: Boolean, activeNotification: Boolean) {
        logD(TAG, "onRoutineItemRunning: $id")
        // Of the state callbacks, this is the only one that may start a service.
        adapterModel.indexOfId(id)?.let { index ->
            adapterModel.setItemAt(index, item)
            // AlgoService is started only while some routine is running.
            if (RoutineManager.isContainsRunningRoutineItem()) {
                view.startAlgoService()
            }
        }
    }

    override suspend fun onRoutineItemFailed(id: String, item: RoutineItem, addingToStack: Boolean) {
        logD(TAG, "onRoutineItemFailed: $id")
        adapterModel.indexOfId(id)?.let { index ->
            adapterModel.setItemAt(index, item)
        }
    }

    override suspend fun onRoutineItemChanged(id: String, item: RoutineItem) {
        logD(TAG, "onRoutineItemChanged: $id")
        adapterModel.indexOfId(id)?.let { index ->
            adapterModel.setItemAt(index, item)
        }
    }

    override suspend fun onRoutineItemDone(id: String, item: RoutineItem, addingToStack: Boolean) {
        logD(TAG, "onRoutineItemDone: $id")
        adapterModel.indexOfId(id)?.let { index ->
            adapterModel.setItemAt(index, item)
        }
    }

    override suspend fun onRoutineItemPaused(id: String, item: RoutineItem) {
        logD(TAG, "onRoutineItemPaused: $id")
        adapterModel.indexOfId(id)?.let { index ->
            adapterModel.setItemAt(index, item)
        }
    }

    override suspend fun onRoutineItemRemoved(id: String, item: RoutineItem) {
        logD(TAG, "onRoutineItemRemoved: $id")
        adapterModel.indexOfId(id)?.let { index ->
            if (index < 1 && adapterModel.routineItems.lastIndex >= 1 && InAppBillingManager.currentEditionType.isNativeAdEnabled) {
                if (adapterModel.routineItems.lastIndex != 1) {
                    Collections.swap(adapterModel.routineItems, 1, 2)
                    view.onItemMoved(1, 2)
                } else {
                    adapterModel.routineItems.removeAt(1)
                    view.onItemRemoved(1)
                }
            }
            adapterModel.routineItems.removeAt(index)
            view.onItemRemoved(index)
        }
    }

    override suspend fun onRoutineItemStopped(id: String, item: RoutineItem, addingToStack: Boolean) {
        logD(TAG, "onRoutineItemStopped: $id")
        adapterModel.indexOfId(id)?.let { index ->
            adapterModel.setItemAt(index, item)
        }
    }

    override suspend fun onRepositorySaved(success: Boolean) {
        // Do nothing
    }

    override suspend fun onRepositoryLoaded(repository: Repository?, success: Boolean, exception: Exception?) {
        if (success && repository?.routineItems != null) {
            // Only a successful load with a non-null routine list replaces the adapter contents.
            // Failed loads and the exception are ignored.
            saveAll(repository.routineItems!!)
        }
    }

    override suspend fun saveAll(newItems: List<RoutineItem>) {
        withContext(Dispatchers.Default) {
            // Orders a copy newest first off the main thread (RoutineManager appends new routines,
            // saveItem inserts them at 0), then replaces the adapter contents.
            val temp = Collections.synchronizedList(arrayListOf<RoutineItem>())
            // The copy keeps newItems itself unchanged. Stored [A, B, C] is shown as [C, B, A].
            temp.addAll(newItems)
            temp.reverse()
            // The adapter contents are replaced and the view is refreshed on the main thread.
            withContext(Dispatchers.Main) {
                // Clearing and refilling both run on the main thread, so the view never sees a
                // half-filled list.
                adapterModel.routineItems.clear()
                adapterModel.routineItems.addAll(temp)
                // The placeholder went with the old contents; showRoutineItemsLoaded puts it
                // back where ads show.
                repository.flag = false
                view.showRoutineItemsLoaded()
            }
        }
    }

    override suspend fun onRepositoryChanged() {
        // Do nothing
    }

    /**
     * Changes to tasks leave the routine list as it is.
     */
    override suspend fun onTaskItemChanged(id: String, index: Int, item: TaskItem, action: Boolean) {
        // Do nothing
    }

}
