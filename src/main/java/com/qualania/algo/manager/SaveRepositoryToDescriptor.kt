package com.qualania.algo.manager

import android.os.ParcelFileDescriptor
import com.qualania.algo.model.Repository
import e.b.d.g_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.BufferedWriter
import java.io.FileWriter
import java.io.IOException

internal suspend fun RoutineManager.saveRepository(
    parcelFileDescriptor: ParcelFileDescriptor, isCallback: Boolean
) {
    val gson = g_2().d().e().b()
    // A null version is saved as 1.
    val repository = Repository(routineItems, version ?: 1)

    // Only building the string holds the lock. The write then works on that fixed string.
    routineItemsMutex.withLock {
        gson.r(repository)
    }.run {
            var isSucceeded = true

            val writer = BufferedWriter(FileWriter(parcelFileDescriptor.fileDescriptor))
            try {
                writer.write(this)
            } catch (e: IOException) {
                e.printStackTrace()
                isSucceeded = false
            } finally {
                writer.flush()
                writer.close()
                // The descriptor is always closed here, so callers must not use it after this
                // call.
                parcelFileDescriptor.close()

                // Listeners get false only when write threw IOException, and are called on the
                // main thread.
                withContext(Dispatchers.Main) {
                    if (isCallback) {
                        listenerRegistry.onRepositorySaved(isSucceeded)
                    }
                }
            }
        }
}
