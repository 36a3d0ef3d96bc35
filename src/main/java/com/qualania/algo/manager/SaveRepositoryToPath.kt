/*
 * Serializes the routine items and a version into pretty-printed JSON with nulls included, and
 * writes it to a file path, which FileWriter creates or overwrites. Only serialization holds
 * routineItemsMutex. The writer is closed in the finally block, and the saved listener runs only
 * when useCallback is true.
 */
package com.qualania.algo.manager

import com.qualania.algo.model.Repository
import com.google.gson.GsonBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.BufferedWriter
import java.io.FileWriter
import java.io.IOException

internal suspend fun RoutineManager.saveRepositoryBlock(path: String, useCallback: Boolean) {
    val gson = GsonBuilder().serializeNulls().setPrettyPrinting().create()
    val repository = Repository(routineItems, version ?: Repository.VERSION)

    routineItemsMutex.withLock {
        gson.toJson(repository)
    }.run {
            var isSucceeded = true

            // A path that cannot be opened throws here, before the try, so the exception escapes
            // and no listener is told.
            val writer = BufferedWriter(FileWriter(path))
            try {
                writer.write(this)
                writer.flush()
            } catch (e: IOException) {
                e.printStackTrace()
                isSucceeded = false
            } finally {
                try {
                    writer.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                    isSucceeded = false
                }

                // Listeners get false only when writing the file threw IOException, and are called
                // on the main thread.
                withContext(Dispatchers.Main) {
                    if (useCallback) {
                        listenerRegistry.onRepositorySaved(isSucceeded)
                    }
                }
            }
        }
}
