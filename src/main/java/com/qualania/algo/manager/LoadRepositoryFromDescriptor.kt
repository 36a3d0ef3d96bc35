/*
 * Imports a repository from a ParcelFileDescriptor: the whole content is read as text, the
 * descriptor is closed, and the text is parsed with RepositoryDeserializer. On success, all
 * routines are stopped, the result is applied with isStop, and the repository is saved. Empty
 * content or a parse error is reported as a load failure instead.
 */
package com.qualania.algo.manager

import android.os.ParcelFileDescriptor
import com.google.gson.GsonBuilder
import com.qualania.algo.model.Repository
import com.qualania.algo.model.RepositoryDeserializer
import com.qualania.algo.model.RepositoryNotSupportedException
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import java.io.BufferedReader
import java.io.FileReader

internal suspend fun loadRepositoryBlock(parcelFileDescriptor: ParcelFileDescriptor) {
    val content = BufferedReader(FileReader(parcelFileDescriptor.fileDescriptor)).use { reader ->
        reader.readText()
    }
    parcelFileDescriptor.use { it.close() }

    if (content.isEmpty()) {
        RoutineManager.onRepositoryLoaded(null)
        return
    }

    try {
        val gson = GsonBuilder().registerTypeAdapter(Repository::class.java, RepositoryDeserializer()).create()

        val newRepository = gson.fromJson(content, Repository::class.java)

        // Stopping comes only after parsing succeeds, so a bad file leaves the current routines
        // running.
        RoutineManager.stopRoutineItemAll()
        RoutineManager.onRepositoryLoaded(newRepository, null, true)

        RoutineManager.saveRepository(false)
    } catch (exception: JsonSyntaxException) {
        // In Gson, JsonSyntaxException is a subclass of JsonParseException, so it is caught first;
        // both are handled alike, and other exceptions propagate to the caller.
        RoutineManager.onRepositoryLoaded(null, exception)
    } catch (exception: JsonParseException) {
        RoutineManager.onRepositoryLoaded(null, exception)
    } catch (repositoryNotSupportedException: RepositoryNotSupportedException) {
        RoutineManager.onRepositoryLoaded(null, repositoryNotSupportedException)
    }
}
