/*
 * Models a routine as an ordered list of task items plus a lifecycle State, and moves those items
 * through play, pause and stop while a caller-supplied Mutex guards reads and writes of state.
 * Each transition method checks the state under the lock and releases it. It then runs each task
 * item's own play, pause or stop outside the lock, reports changed items to the registry on the
 * main dispatcher, and locks again to write the new state. fail and done are single locked
 * check-and-set steps. Parceling writes and reads the fields in one fixed order, and CREATOR
 * rebuilds an instance through the secondary constructor.
 */
package com.qualania.algo.model.routine

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.qualania.algo.manager.RoutineManager
import com.qualania.algo.model.Item
import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.model.routine.task.base.ActionItem
import com.qualania.algo.model.routine.task.base.ConditionItem
import com.qualania.algo.model.routine.task.base.TriggerItem
import com.qualania.algo.ui.main.discover.model.DiscoverRoutineItem
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

/**
 * The title passed here is only the starting value, because readFromParcel overwrites it when the
 * instance is built from a Parcel.
 */
class RoutineItem(
    override var title: String?
) : Item(), DiscoverRoutineItem {
    /**
     * The query methods map these states as follows: isActive means RUNNING or PAUSED, isFinished
     * means DONE or FAILED, and ERROR is only reported by isError.
     */
    enum class State {
        RUNNING, PAUSED, STOPPED, FAILED, DONE, ERROR
    }

    /**
     * readFromParcel runs after the primary constructor, so the title read from the parcel
     * replaces the title argument.
     */
    constructor(title: String?, source: Parcel) : this(title) {
        readFromParcel(source)
    }

    private var id: String? = null
    override var discoverDesc: String? = null
    override var discoverImageBaseUrl: String? = null
    override var discoverImageFileName: String? = null
    override var discoverWidthDp: Float? = null
    override var discoverHeightDp: Float? = null
    override var discoverBackgroundColor: String? = null
    /**
     * Starts as STOPPED, so a newly built routine passes isPlayable and takes the full-play path
     * in play.
     */
    var state: State = State.STOPPED
    var isRepeat = false
    override var isDummy: Boolean = false

    /**
     * Each single call such as add, set or removeAt is synchronized on the list itself, but the
     * loops in this class index into or iterate the list without holding that monitor for the
     * whole walk.
     */
    var taskItems: MutableList<TaskItem> = Collections.synchronizedList(mutableListOf<TaskItem>())

    override fun getId(): String? = id

    override fun setId(id: String?) {
        this.id = id
    }

    fun addTaskItem(taskItem: TaskItem) {
        taskItems.add(taskItem)
    }

    /**
     * The index must be within 0 until size; otherwise the list throws IndexOutOfBoundsException.
     */
    fun modifyTaskItem(index: Int, taskItem: TaskItem) {
        taskItems[index] = taskItem
    }

    fun removeTaskItem(index: Int) {
        taskItems.removeAt(index)
    }

    /**
     * PAUSED, STOPPED and DONE count as playable, while RUNNING, FAILED and ERROR do not.
     */
    override fun isPlayable(): Boolean {
        return state == State.PAUSED || state == State.STOPPED || isDone()
    }

    /**
     * Performs the same check while holding the lock, suspending until the lock is free. kotlinx
     * Mutex is not reentrant, so a coroutine that already holds this mutex and calls this method
     * will wait forever.
     */
    suspend fun isPlayable(mutex: Mutex): Boolean {
        mutex.lock() // critical
        try {
            return (state == State.PAUSED || state == State.STOPPED || isDone())
        } finally {
            mutex.unlock() // critical
        }
    }

    override fun isActive(): Boolean {
        return state == State.RUNNING || state == State.PAUSED
    }

    suspend fun isActive(mutex: Mutex): Boolean {
        mutex.lock() // critical
        try {
            return (state == State.RUNNING || state == State.PAUSED)
        } finally {
            mutex.unlock() // critical
        }
    }

    override fun isFinished(): Boolean {
        return state == State.DONE || state == State.FAILED
    }

    suspend fun isFinished(mutex: Mutex): Boolean {
        mutex.lock() // critical
        try {
            return (state == State.DONE || state == State.FAILED)
        } finally {
            mutex.unlock() // critical
        }
    }

    override fun isDone(): Boolean {
        return state == State.DONE
    }

    suspend fun isDone(mutex: Mutex): Boolean {
        mutex.lock() // critical
        try {
            return state == State.DONE
        } finally {
            mutex.unlock() // critical
        }
    }

    override fun isFailed(): Boolean {
        return state == State.FAILED
    }

    suspend fun isFailed(mutex: Mutex): Boolean {
        mutex.lock() // critical
        try {
            return state == State.FAILED
        } finally {
            mutex.unlock() // critical
        }
    }

    override fun isError(): Boolean {
        return state == State.ERROR
    }

    suspend fun isError(mutex: Mutex): Boolean {
        mutex.lock() // critical
        try {
            return state == State.ERROR
        } finally {
            mutex.unlock() // critical
        }
    }

    /**
     * Makes one pass over the list and counts the task items whose isActive is true.
     */
    fun getActiveTaskItemCount(): Int {
        var activeCount = 0
        for (taskItem in taskItems) {
            if (taskItem.isActive) {
                activeCount++
            }
        }
        return activeCount
    }

    /**
     * Derived by subtraction, so 5 task items with 2 active give 3.
     */
    val inactiveTaskItemCount: Int get() {
        return taskItems.size - getActiveTaskItemCount()
    }

    val completedTaskItemCount: Int get() {
        var completedCount = 0
        for (taskItem in taskItems) {
            if (taskItem.isDone) {
                completedCount++
            }
        }
        return completedCount
    }

    /**
     * Derived by subtraction, so 4 task items with 1 done give 3 incomplete.
     */
    fun getIncompleteTaskItemCount(): Int {
        return taskItems.size - completedTaskItemCount
    }

    val taskItemCount: Int get() {
        return taskItems.size
    }

    /**
     * After the superclass data, the fields go out in this order: title, description, image base
     * URL, image file name, state name, repeat flag as 1 or 0, and the task list. readFromParcel
     * must read them back in the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)

        dest.writeString(title)
        dest.writeString(discoverDesc)
        dest.writeString(discoverImageBaseUrl)
        dest.writeString(discoverImageFileName)
        dest.writeString(state.name)
        dest.writeInt(if (isRepeat) 1 else 0)
        dest.writeList(taskItems)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun readFromParcel(source: Parcel) {
        super.readFromParcel(source)

        title = source.readString()
        discoverDesc = source.readString()
        discoverImageBaseUrl = source.readString()
        discoverImageFileName = source.readString()
        // A null string leaves state at its current value. A name that matches no State makes
        // valueOf throw IllegalArgumentException.
        source.readString()?.let {
            state = State.valueOf(it)
        }
        isRepeat = source.readInt() == 1
        // A fresh synchronized list is created here so the parceled items replace the existing
        // ones instead of being appended after them.
        taskItems = Collections.synchronizedList(mutableListOf<TaskItem>())
        source.readList(taskItems, TaskItem::class.java.classLoader)
    }

    /**
     * Returns false when the state is RUNNING or ERROR. From PAUSED it resumes only the unfinished
     * items. From STOPPED, FAILED or DONE it plays every item. State becomes RUNNING only after
     * the loop finishes, so other coroutines still read the old state while the items are playing.
     */
    suspend fun play(mutex: Mutex, context: Context, routineItemId: String, registry: RoutineManager.ListenerRegistry?): Boolean {
        mutex.lock()  // critical
        val isPaused = try {
            state == State.PAUSED
        } finally {
            mutex.unlock()  // critical
        }

        // Items that are already done are skipped, so resuming does not replay work that has
        // finished.
        if (isPaused) { // Restart(pause->resume)
            for (i in 0..taskItems.size - 1) {
                if (taskItems[i].isDone) {
                    continue
                }
                // The cast follows behaviorType, so an item whose class does not match its
                // declared type fails with ClassCastException.
                when (taskItems[i].behaviorType) {
                    TaskItem.BehaviorType.CONDITION -> {
                        val isTaskItemChanged = (taskItems[i] as ConditionItem).play(context)
                        if (isTaskItemChanged) {
                            // The listener runs on the main dispatcher. A null registry skips the
                            // notification, but the item has still been played.
                            withContext(Dispatchers.Main) {
                                registry?.onTaskItemChanged(routineItemId, i, taskItems[i], true)
                            }
                        }
                    }
                    TaskItem.BehaviorType.ACTION -> {
                        val isTaskItemChanged = (taskItems[i] as ActionItem).play(context)
                        if (isTaskItemChanged) {
                            withContext(Dispatchers.Main) {
                                registry?.onTaskItemChanged(routineItemId, i, taskItems[i], true)
                            }
                        }
                    }
                    TaskItem.BehaviorType.TRIGGER -> {
                        val isTaskItemChanged = (taskItems[i] as TriggerItem).play(context)
                        if (isTaskItemChanged) {
                            withContext(Dispatchers.Main) {
                                registry?.onTaskItemChanged(routineItemId, i, taskItems[i], true)
                            }
                        }
                    }
                }
            }

            mutex.lock()  // critical
            try {
                state = State.RUNNING
            } finally {
                mutex.unlock()  // critical
            }
            return true
        }

        // each state check takes the lock separately
        mutex.lock()  // critical
        val isStopped = try {
            state == State.STOPPED
        } finally {
            mutex.unlock()  // critical
        }
        // Trace for RUNNING: it is not STOPPED, not FAILED and not DONE, so the method returns
        // false. STOPPED, FAILED and DONE fall through to the full play below.
        if (!isStopped) {
            mutex.lock()  // critical
            val isFailedState = try {
                state == State.FAILED
            } finally {
                mutex.unlock()  // critical
            }
            if (!isFailedState) {
                mutex.lock()  // critical
                val isDoneState = try {
                    state == State.DONE
                } finally {
                    mutex.unlock()  // critical
                }
                if (!isDoneState) {
                    return false
                }
            }
        }

        // Every item is played from index 0, including items that finished in an earlier run.
        for (i in 0..taskItems.size - 1) {
            // playTheTask
            when (taskItems[i].behaviorType) {
                TaskItem.BehaviorType.CONDITION -> {
                    val isTaskItemChanged = (taskItems[i] as ConditionItem).play(context)
                    if (isTaskItemChanged) {
                        withContext(Dispatchers.Main) {
                            registry?.onTaskItemChanged(routineItemId, i, taskItems[i], true)
                        }
                    }
                }
                TaskItem.BehaviorType.ACTION -> {
                    val isTaskItemChanged = (taskItems[i] as ActionItem).play(context)
                    if (isTaskItemChanged) {
                        withContext(Dispatchers.Main) {
                            registry?.onTaskItemChanged(routineItemId, i, taskItems[i], true)
                        }
                    }
                }
                TaskItem.BehaviorType.TRIGGER -> {
                    val isTaskItemChanged = (taskItems[i] as TriggerItem).play(context)
                    if (isTaskItemChanged) {
                        withContext(Dispatchers.Main) {
                            registry?.onTaskItemChanged(routineItemId, i, taskItems[i], true)
                        }
                    }

                    // waitTheTask
                    if (i == 0 && (taskItems[i] as TriggerItem).wait(context)) {
                        // This is reached only when the trigger sits at index 0 and its wait
                        // reports a change. Triggers later in the list are played without this
                        // wait.
                        withContext(Dispatchers.Main) {
                            registry?.onTaskItemChanged(routineItemId, i, taskItems[i], true)
                        }
                    }
                }
            }
        }

        // If an item's play throws before this point, the state keeps its previous value.
        mutex.lock()  // critical
        try {
            state = State.RUNNING
        } finally {
            mutex.unlock()  // critical
        }
        return true
    }

    /**
     * Only a RUNNING routine can pause, and every task item is asked to pause, done ones included.
     * Any other state returns false and leaves the items untouched.
     */
    suspend fun pause(mutex: Mutex, context: Context, routineItemId: String, registry: RoutineManager.ListenerRegistry?): Boolean {
        mutex.lock()  // critical
        try {
            if (state != State.RUNNING) {
                return false
            }
        } finally {
            mutex.unlock()  // critical
        }

        for (i in 0..taskItems.size - 1) {
            // disable taskItem
            val isTaskItemChanged = taskItems[i].pause(context)
            if (isTaskItemChanged) {
                withContext(Dispatchers.Main) {
                    registry?.onTaskItemChanged(routineItemId, i, taskItems[i], true)
                }
            }
        }

        // The state is written as PAUSED only after all items have been paused, which is what lets
        // play later take its resume path.
        mutex.lock()  // critical
        try {
            state = State.PAUSED
        } finally {
            mutex.unlock()  // critical
        }
        return true
    }

    /**
     * The routine must be RUNNING or PAUSED; STOPPED, FAILED, DONE and ERROR return false without
     * touching the items.
     */
    suspend fun stop(mutex: Mutex, context: Context, routineItemId: String, registry: RoutineManager.ListenerRegistry?): Boolean {
        mutex.lock()  // critical
        val isRunning = try {
            state == State.RUNNING
        } finally {
            mutex.unlock()  // critical
        }
        if (!isRunning) {
            mutex.lock()  // critical
            val isPaused = try {
                state == State.PAUSED
            } finally {
                mutex.unlock()  // critical
            }
            if (!isPaused) {
                return false
            }
        }

        // Every task item receives stop, and each change is reported before the state becomes
        // STOPPED.
        for (i in 0..taskItems.size - 1) {
            // disable taskItem
            val isTaskItemChanged = taskItems[i].stop(context)
            if (isTaskItemChanged) {
                withContext(Dispatchers.Main) {
                    registry?.onTaskItemChanged(routineItemId, i, taskItems[i], true)
                }
            }
        }

        mutex.lock()  // critical
        try {
            state = State.STOPPED
        } finally {
            mutex.unlock()  // critical
        }
        return true
    }

    /**
     * The check and the write happen under one lock, so no other holder of this mutex can change
     * state between them. Only RUNNING moves to FAILED, and the task items are not touched.
     */
    suspend fun fail(mutex: Mutex): Boolean {
        mutex.lock()  // critical
        try {
            if (state != State.RUNNING) {
                return false
            }
            state = State.FAILED
            return true
        } finally {
            mutex.unlock()  // critical
        }

    }

    /**
     * This works like fail, but the target is DONE, which afterwards makes isPlayable true and
     * lets play run the routine again from the first item.
     */
    suspend fun done(mutex: Mutex): Boolean {
        mutex.lock()  // critical
        try {
            if (state != State.RUNNING) {
                return false
            }
            state = State.DONE
            return true
        } finally {
            mutex.unlock()  // critical
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<RoutineItem> = object : Parcelable.Creator<RoutineItem> {
            override fun newArray(size: Int): Array<RoutineItem?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): RoutineItem {
                // The null title is temporary, because readFromParcel fills it from the parcel.
                val commandItem = RoutineItem(null, source)
                return commandItem
            }
        }
    }
}
