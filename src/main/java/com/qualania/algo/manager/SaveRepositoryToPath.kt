package com.qualania.algo.manager

import com.qualania.algo.model.Repository
import e.b.d.g_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.BufferedWriter
import java.io.FileWriter
import java.io.IOException

internal suspend fun RoutineManager.saveRepository(path: String, useCallback: Boolean) {
    val gson = g_2().d().e().b()
    // A null version is saved as 1.
    val repository = Repository(routineItems, version ?: 1)

    // Only building the string holds the lock, so writing the file never blocks other changes to
    // routineItems.
    routineItemsMutex.withLock {
        gson.r(repository)
    }.run {
            var isSucceeded = true

            val writer = BufferedWriter(FileWriter(path))
            try {
                writer.write(this)
            } catch (e: IOException) {
                e.printStackTrace()
                isSucceeded = false
            } finally {
                writer.flush()
                writer.close()

                // Listeners get false only when write threw IOException, and are called on the
                // main thread.
                withContext(Dispatchers.Main) {
                    if (useCallback) {
                        listenerRegistry.onRepositorySaved(isSucceeded)
                    }
                }
            }
        }
}
