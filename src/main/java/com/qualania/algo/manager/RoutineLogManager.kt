/*
 * Stores and reads routine task log rows in the app database, always on the IO dispatcher.
 * initialize must be called first, because until then every call finds no database and returns
 * null without doing anything.
 */
package com.qualania.algo.manager

import android.content.Context
import com.qualania.algo.db.AlgoDatabase
import com.qualania.algo.db.log.LogEntity
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.util.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object RoutineLogManager {
    private var database: AlgoDatabase? = null

    fun initialize(context: Context) {
        database = AlgoDatabase.getInstance(context)
    }

    suspend fun deleteAll() =
        withContext(Dispatchers.IO) {
            database?.logDao()?.deleteAll()
        }

    suspend fun insert(routineItem: RoutineItem, taskItem: TaskItem) =
        withContext(Dispatchers.IO) {
            // Each !! throws NullPointerException if the routine id or title, or the task id, is
            // null. In that case no row is written.
            database?.logDao()?.insert(LogEntity(
                /* routineId = */ routineItem.id!!,
                /* routineTitle = */ routineItem.title!!,
                /* taskId = */ taskItem.id!!,
                /* taskType = */ taskItem.type.name,
                /* taskBehaviorType = */ taskItem.behaviorType.name,
                /* taskSubType = */ taskItem.subTypeString,
                /* taskState = */ taskItem.stateString,
                /* timestamp = */ Utils.getToday().timeInMillis))
        }

    suspend fun selectAll(): List<LogEntity>? =
            withContext(Dispatchers.IO) {
                database?.logDao()?.getAll()
            }
}
