package com.qualania.algo.manager

import android.content.Context
import android.os.ParcelFileDescriptor

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.qualania.algo.model.Repository
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.util.AppUtils

import java.io.File
import java.util.TimerTask

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex

object RoutineManager: TimerTask() {

    var version: Int? = null

    /**
     * Holds a count per task type. isContainsWaitingTriggerItem reads these counts without
     * recomputing them.
     */
    val containsWaitingTriggerItemCounts = HashMap<TaskItem.Type, Int>()

    var routineItems: List<RoutineItem> = ArrayList()

    var appContext: Context? = null

    val routineItemsMutex = Mutex()

    private suspend fun updateContainsWaitingTriggerItemCounts(force: Boolean = false) = withContext(Dispatchers.Default) {
        // Each wrapper switches dispatcher, starts the block as a child and joins it, so the
        // caller resumes only after the block has finished.
        val task = launch { updateContainsWaitingTriggerItemCountsBlock(force) }
        task.join()
    }

    suspend fun addRoutineItem(item: RoutineItem, force: Boolean) = withContext(Dispatchers.Default) {
        val task = launch { addRoutineItemBlock(force, item) }
        task.join()
    }

    suspend fun addRoutineItem(id: String) = withContext(Dispatchers.Default) {
        val task = launch { addRoutineItemBlock(id) }
        task.join()
    }

    suspend fun getActiveRoutineItemCount(): Int = withContext(Dispatchers.Default) {
        // async with await returns the block's result to the caller. For example, a count of 0
        // makes isContainsActiveRoutineItem() false.
        async { getActiveRoutineItemCountBlock() }.await()
    }

    suspend fun getDoneRoutineItemCount(): Int = withContext(Dispatchers.Default) {
        async { getDoneRoutineItemCountBlock() }.await()
    }

    suspend fun getPlayableRoutineItemCount(): Int = withContext(Dispatchers.Default) {
        async { getPlayableRoutineItemCountBlock() }.await()
    }

    fun getRoutineItem(index: Int): RoutineItem {
        // The index must be within 0 until getRoutineItemCount(). Otherwise the list throws
        // IndexOutOfBoundsException.
        return routineItems[index]
    }

    fun getRoutineItem(id: String): RoutineItem? {
        // Linear scan that returns the first item whose id matches. Null means no item has that
        // id.
        for (item in routineItems) {
            if (item.id == id) {
                return item
            }
        }
        return null
    }

    fun getRoutineItemCount(): Int {
        return routineItems.size
    }

    suspend fun getRoutineItemPosition(id: String): Int = withContext(Dispatchers.Default) {
        async { getRoutineItemPositionBlock(id) }.await()
    }

    suspend fun getRunningRoutineItemCount(): Int = withContext(Dispatchers.Default) {
        async { getRunningRoutineItemCountBlock() }.await()
    }

    suspend fun isContainsActiveRoutineItem(): Boolean {
        return getActiveRoutineItemCount() > 0
    }

    suspend fun isContainsPlayableRoutineItem(): Boolean {
        return getPlayableRoutineItemCount() > 0
    }

    suspend fun isContainsRunningRoutineItem(): Boolean {
        return getRunningRoutineItemCount() > 0
    }

    fun isContainsWaitingTriggerItem(): Boolean {
        // Sums over every type, so a type with a zero count never makes this true. An empty map
        // gives false.
        var count = 0
        for(entry in containsWaitingTriggerItemCounts.entries) {
            count += entry.value
        }
        return count > 0
    }

    fun isContainsWaitingTriggerItem(type: TaskItem.Type): Boolean {
        // The `!!` throws a NullPointerException when the type has no entry in the map, so this
        // overload may only be asked about types already present in
        // containsWaitingTriggerItemCounts.
        return containsWaitingTriggerItemCounts[type]!! > 0
    }

    fun isRoutineItemsEmpty(): Boolean {
        return getRoutineItemCount() == 0
    }

    suspend fun loadRepository(context: Context) {
        // Stored before any file check so that the no-argument loadRepository() and
        // saveRepository(force) can resolve the same path later, even when no file exists yet.
        appContext = context
        val repositoryPath = AppUtils.getRepositoryPath(context)
        val file = File(repositoryPath)
        // The current file takes precedence, and the legacy file is only consulted when it is
        // missing. If neither exists, nothing is loaded and routineItems keeps its previous
        // contents.
        if (file.exists()) {
            loadRepository(repositoryPath)
        }
        else {
            // Falls back to the legacy repository file and removes it once loaded
            val repositoryPathLegacy = AppUtils.getRepositoryPathLegacy(context)
            val repositoryPathLegacyFile = File(repositoryPathLegacy)
            if (repositoryPathLegacyFile.exists()) {
                loadRepository(repositoryPathLegacy)
                // Deletion runs only after the suspending load has returned, so a later start
                // reads the current path instead of reloading the legacy file.
                repositoryPathLegacyFile.delete()
            }
        }
    }

    /**
     * File reads and writes run on Dispatchers.IO, while list operations elsewhere use
     * Dispatchers.Default.
     */
    suspend fun loadRepository(descriptor: ParcelFileDescriptor) = withContext(Dispatchers.IO) {
        val task = launch { loadRepositoryBlock(descriptor) }
        task.join()
    }

    suspend fun loadRepository() {
        // Requires appContext to be set, which only loadRepository(context) does in this object.
        // Calling this first throws a NullPointerException.
        val repositoryPath = AppUtils.getRepositoryPath(appContext!!)
        loadRepository(repositoryPath)
    }

    suspend fun loadRepository(repositoryPath: String) = withContext(Dispatchers.IO) {
        val task = launch { loadRepositoryBlock(repositoryPath) }
        task.join()
    }

    suspend fun pauseRoutineItem(index: Int, force: Boolean): Boolean = withContext(Dispatchers.Default) {
        async { pauseRoutineItemBlock(index, force) }.await()
    }

    suspend fun pauseRoutineItem(id: String, force: Boolean): Boolean = withContext(Dispatchers.Default) {
        async { pauseRoutineItemBlock(id, force) }.await()
    }

    suspend fun pauseRoutineItemAll() = withContext(Dispatchers.Default) {
        val task = launch { pauseRoutineItemAllBlock() }
        task.join()
    }

    suspend fun playRoutineItem(index: Int, force: Boolean, silent: Boolean, delayed: Boolean): Boolean = withContext(Dispatchers.Default) {
        async { playRoutineItemBlock(index, silent, force, delayed) }.await()
    }

    suspend fun playRoutineItem(id: String, force: Boolean, silent: Boolean, delayed: Boolean): Boolean = withContext(Dispatchers.Default) {
        async { playRoutineItemBlock(id, force, silent, delayed) }.await()
    }

    suspend fun playRoutineItemAll() = withContext(Dispatchers.Default) {
        val task = launch { playRoutineItemAllBlock() }
        task.join()
    }

    fun registerRepositoryListener(target: String, listener: OnRepositoryChangeListener) {
        listenerRegistry.register(target, listener)
    }

    fun registerRoutineItemChangeListener(target: String, listener: OnRoutineItemChangeListener) {
        listenerRegistry.register(target, listener)
    }

    fun registerRoutineLogicChildItemChangeListener(target: String, listener: OnRoutineLogicItemChangeListener) {
        listenerRegistry.register(target, listener)
    }

    fun registerTaskItemChangeListener(target: String, listener: OnTaskItemChangeListener) {
        listenerRegistry.register(target, listener)
    }

    suspend fun removeRoutineItem(index: Int) = withContext(Dispatchers.Default) {
        val task = launch { removeRoutineItemBlock(index) }
        task.join()
    }

    suspend fun removeRoutineItem(id: String) = withContext(Dispatchers.Default) {
        val task = launch { removeRoutineItemBlock(id) }
        task.join()
    }

    suspend fun removeRoutineItemAll() = withContext(Dispatchers.Default) {
        val task = launch { removeRoutineItemAllBlock() }
        task.join()
    }

    override fun run() {

    }

    suspend fun saveRepository(descriptor: ParcelFileDescriptor, force: Boolean) = withContext(Dispatchers.IO) {
        val task = launch { saveRepositoryBlock(descriptor, force) }
        task.join()
    }

    suspend fun saveRepository(repositoryPath: String, force: Boolean) = withContext(Dispatchers.IO) {
        val task = launch { saveRepositoryBlock(repositoryPath, force) }
        task.join()
    }

    suspend fun saveRepository(force: Boolean) {
        // With no appContext this returns without saving and without reporting anything, so a save
        // before loadRepository(context) is silently dropped.
        appContext?.let {
            val repositoryPath = AppUtils.getRepositoryPath(it)
            FirebaseCrashlytics.getInstance().c(repositoryPath)
            saveRepository(repositoryPath, force)
        }
    }

    suspend fun setRoutineItem(index: Int, item: RoutineItem) = withContext(Dispatchers.Default) {
        val task = launch { setRoutineItemBlock(index, item) }
        task.join()
    }

    suspend fun setRoutineItem(index: Int, id: String) = withContext(Dispatchers.Default) {
        val task = launch { setRoutineItemBlock(id, index) }
        task.join()
    }

    suspend fun setRoutineItem(id: String, item: RoutineItem) = withContext(Dispatchers.Default) {
        val task = launch { setRoutineItemBlock(id, item) }
        task.join()
    }

    suspend fun stopRoutineItem(index: Int, force: Boolean, silent: Boolean): Boolean = withContext(Dispatchers.Default) {
        async { stopRoutineItemBlock(index, force, silent) }.await()
    }

    suspend fun stopRoutineItem(id: String, force: Boolean, silent: Boolean): Boolean = withContext(Dispatchers.Default) {
        async { stopRoutineItemBlock(id, force, silent) }.await()
    }

    suspend fun stopRoutineItemAll() = withContext(Dispatchers.Default) {
        val task = launch { stopRoutineItemAllBlock() }
        task.join()
    }

    interface OnRepositoryChangeListener {
        suspend fun onRepositoryChanged()
        suspend fun onRepositoryLoaded(repository: Repository?, isLoaded: Boolean, error: java.lang.Exception? = null): Unit
        suspend fun onRepositorySaved(saved: Boolean): Unit
    }

    interface OnTaskItemChangeListener {
        suspend fun onTaskItemChanged(key: String, index: Int, item: TaskItem, isCreate: Boolean = false): Unit
    }

    interface OnRoutineLogicItemChangeListener {
        suspend fun onRoutineLogicChildItemChanged(key: String, index: Int, childIndex: Int, item: TaskItem): Unit
    }

    /**
     * A single registry holds all four listener kinds, keyed by the target string passed at
     * registration.
     */
    private val listenerRegistry = ListenerRegistry()
}
