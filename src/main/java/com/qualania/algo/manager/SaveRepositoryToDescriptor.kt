/*
 * Serializes the routine items and a version into pretty-printed JSON that keeps null fields, and
 * writes it to an open file descriptor. The string is built while holding routineItemsMutex, so it
 * does not interleave with locked replacements such as setRoutineItemBlock, and the write runs
 * after the lock is released. The finally block closes the writer and then the descriptor, and
 * reports the result only when isCallback is true.
 */
package com.qualania.algo.manager

import android.os.ParcelFileDescriptor
import com.qualania.algo.model.Repository
import com.google.gson.GsonBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.BufferedWriter
import java.io.FileWriter
import java.io.IOException

internal suspend fun RoutineManager.saveRepositoryBlock(
    parcelFileDescriptor: ParcelFileDescriptor, isCallback: Boolean
) {
    val gson = GsonBuilder().serializeNulls().setPrettyPrinting().create()
    // The version falls back to Repository.VERSION when null.
    val repository = Repository(routineItems, version ?: Repository.VERSION)

    routineItemsMutex.withLock {
        gson.toJson(repository)
    }.run {
            var isSucceeded = true

            val writer = BufferedWriter(FileWriter(parcelFileDescriptor.fileDescriptor))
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
                parcelFileDescriptor.close()

                // Listeners get false only when writing or closing threw IOException, and are called on the
                // main thread.
                withContext(Dispatchers.Main) {
                    if (isCallback) {
                        listenerRegistry.onRepositorySaved(isSucceeded)
                    }
                }
            }
        }
}
