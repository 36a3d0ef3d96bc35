/*
 * Presenter for the log screen that fills the shared adapter model with either placeholder groups
 * or stored log entries grouped by day, then tells the view which state to show. Building the
 * lists happens off the main thread, on Default or IO. Replacing the model's contents and calling
 * the view happen on Main.
 */
package com.qualania.algo.ui.main.log

import com.qualania.algo.db.log.LogEntity
import com.qualania.algo.manager.RoutineLogManager
import com.qualania.algo.ui.main.log.model.LogItem
import com.qualania.algo.ui.main.log.model.RoutineLog
import com.qualania.algo.util.Utils
import java.util.GregorianCalendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * The adapter model's routineLogs list is the state that all three loading and deleting methods
 * replace.
 */
class LogPresenterImpl(val view: LogView, private val adapterModel: LogListModel) : LogPresenter {

    override fun start() {
    }

    /**
     * Builds three groups of three items each. The outer loop breaks once forCount reaches 3, and
     * the inner loop repeats while forCount1 <= 2, so it runs for 1, 2 and 3.
     */
    override suspend fun loadPlaceholders() {
        withContext(Dispatchers.Default) {
            val dummyLogs = mutableListOf<RoutineLog>()
            var forCount = 0
            do {
                forCount++
                RoutineLog(null, arrayListOf(), true).apply {
                    var forCount1 = 0
                    do {
                        forCount1++
                        LogItem(null, null, null, null, null, null, null, null, true).apply {
                            logItems.add(this)
                        }
                    } while (forCount1 <= 2)
                }.apply {
                    dummyLogs.add(this)
                }
                if (forCount > 2) break
            } while (true)
            // The model is cleared and refilled on Main right before showSkeleton, so the view is
            // told to redraw only after the list is complete.
            withContext(Dispatchers.Main) {
                adapterModel.routineLogs.clear()
                adapterModel.routineLogs.addAll(dummyLogs)
                view.showSkeleton()
            }
        }
    }

    override suspend fun loadLogs() {
        withContext(Dispatchers.IO) {
            val startTime = System.currentTimeMillis()
            val logs = RoutineLogManager.selectAll() as ArrayList<LogEntity>
            val routineLogs = mutableListOf<RoutineLog>()
            // existDate starts at the current time, so the first entry opens a group only when its
            // day differs from today.
            val existDate = GregorianCalendar.getInstance()
            val newDate = GregorianCalendar.getInstance()

            logs.forEach {
                newDate.timeInMillis = it.timestamp

                // Start a new date group whenever the day changes
                when {
                    // Groups follow consecutive entries in selectAll's order, so a new group
                    // starts at every change of day.
                    Utils.compareDate(existDate, newDate) != 0 -> {
                        existDate.timeInMillis = it.timestamp
                        routineLogs.add(RoutineLog(Utils.getLocalizedDateByUnixTime(it.timestamp), arrayListOf()))
                    }
                    // This branch is reached only when the first entry falls on today, because
                    // compareDate then returned 0 against the initial current time.
                    routineLogs.isEmpty() -> {
                        routineLogs.add(RoutineLog(Utils.getLocalizedDateByUnixTime(it.timestamp), arrayListOf()))
                    }
                }

                if (routineLogs.isNotEmpty()) {
                    routineLogs.last().logItems.add(
                            LogItem(it.routineId,
                                    it.routineTitle,
                                    it.taskId,
                                    it.taskType,
                                    it.taskBehaviorType,
                                    it.taskSubType,
                                    it.taskState,
                                    Utils.getLocalizedTimeByUnixTime(it.timestamp))
                    )
                }
            }

            // Short pause when loading finished almost instantly
            if ((System.currentTimeMillis() - startTime) < 100L) {
                // For example, a load that took 30 ms finishes after about 80 ms.
                delay(50L)
            }

            withContext(Dispatchers.Main) {
                adapterModel.routineLogs.clear()
                adapterModel.routineLogs.addAll(routineLogs)
                when {
                    // The choice rests on whether any group was built, so an empty table leads to
                    // showEmpty.
                    adapterModel.routineLogs.isNotEmpty() -> {
                        view.showLogs()
                    }
                    else -> {
                        view.showEmpty()
                    }
                }
            }
        }
    }

    /**
     * deleteAll and clearing the model run on the caller's context; only showEmpty switches to
     * Main.
     */
    override suspend fun deleteLogs() {
        RoutineLogManager.deleteAll()
        adapterModel.routineLogs.clear()
        withContext(Dispatchers.Main) {
            view.showEmpty()
        }
    }


}
