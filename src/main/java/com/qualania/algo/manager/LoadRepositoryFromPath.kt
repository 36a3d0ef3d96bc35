/*
 * Loads a repository from a file path and parses it with RepositoryDeserializer, then applies it
 * without stopping routines or saving, so tasks that pass the checks keep their loaded states.
 * Empty content or a parse error is reported as a load failure.
 */
package com.qualania.algo.manager

import com.google.gson.GsonBuilder
import com.qualania.algo.model.Repository
import com.qualania.algo.model.RepositoryDeserializer
import com.qualania.algo.model.RepositoryNotSupportedException
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import java.io.BufferedReader
import java.io.File

internal suspend fun loadRepositoryBlock(path: String) {
    val file = File(path)
    // A missing file returns quietly, and no listener is notified.
    if (!file.exists()) {
        return
    }

    val bufferedReader: BufferedReader = file.bufferedReader()
    val content: String = bufferedReader.use { it.readText() }

    // An empty file reaches listeners as a failure with a null exception.
    if (content.isEmpty()) {
        RoutineManager.onRepositoryLoaded(null)
        return
    }

    try {
        val gson = GsonBuilder().registerTypeAdapter(Repository::class.java, RepositoryDeserializer()).create()

        val newRepository = gson.fromJson(content, Repository::class.java)
        RoutineManager.onRepositoryLoaded(newRepository)
    } catch (exception: JsonSyntaxException) {
        RoutineManager.onRepositoryLoaded(null, exception)
    } catch (exception: JsonParseException) {
        RoutineManager.onRepositoryLoaded(null, exception)
    } catch (repositoryNotSupportedException: RepositoryNotSupportedException) {
        RoutineManager.onRepositoryLoaded(null, repositoryNotSupportedException)
    }
}
