/*
 * Drives the discover screen by loading its categories from remote config, or by filling it with
 * skeleton placeholders, and writing either result into the shared adapter model. loadCategories
 * runs on the IO dispatcher, checks connectivity, refreshes remote config, then decodes the
 * discover JSON in two stages: first a map of category to JSON string, then a routine item list
 * for each string. Both loaders build their lists off the main thread and swap the contents of
 * adapterModel.discoverCategoryItems only on Main, right before telling the view which state to
 * show.
 */
package com.qualania.algo.ui.main.discover

import android.content.Context
import androidx.fragment.app.Fragment
import com.google.gson.GsonBuilder
import com.qualania.algo.manager.RoutineManager
import com.qualania.algo.model.RoutineItemsDeserializer
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.network.NetworkMonitor
import com.qualania.algo.network.NetworkMonitor.NetworkType
import com.qualania.algo.ui.main.discover.model.DiscoverCategory
import com.qualania.algo.ui.main.discover.model.DiscoverCategoriesDeserializer
import com.qualania.algo.ui.main.discover.model.DiscoverCategoryItem
import com.qualania.algo.ui.main.discover.model.DiscoverRoutineItem
import com.qualania.algo.util.RemoteConfigUtils
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class DiscoverPresenterImpl(var view: DiscoverView, private val adapterModel: DiscoverCategories): DiscoverPresenter {

    companion object {

        private val tag = DiscoverPresenterImpl::class.java.simpleName

        /**
         * Registering the deserializer against the runtime class of a LinkedHashMap, and asking
         * Gson for that same class, routes decoding through DiscoverCategoriesDeserializer; the
         * map keeps insertion order for the loop that reads it.
         */
        private suspend fun deserializeDiscoverCategories(json: String): LinkedHashMap<DiscoverCategory, String> = withContext(Dispatchers.Default) {
            val gson = GsonBuilder()
                .registerTypeAdapter(linkedMapOf<DiscoverCategory, String>()::class.java, DiscoverCategoriesDeserializer())
                .serializeNulls()
                .create()

            gson.fromJson(json, linkedMapOf<DiscoverCategory, String>()::class.java)
        }

        /**
         * Same pattern for routine items, keyed on the runtime class of a synchronized list; the
         * result is then copied into a plain ArrayList.
         */
        private suspend fun deserializeDiscoverRoutineItems(json: String) = withContext(Dispatchers.Default) {
            val gson = GsonBuilder()
                .registerTypeAdapter(Collections.synchronizedList(arrayListOf<DiscoverRoutineItem>())::class.java, RoutineItemsDeserializer())
                .serializeNulls()
                .create()

            gson.fromJson(json, Collections.synchronizedList(arrayListOf<DiscoverRoutineItem>())::class.java).toCollection(arrayListOf())
        }

    }

    /**
     * Created at construction, so view must be a Fragment already attached to a context, otherwise
     * the cast or requireContext throws.
     */
    private val networkMonitor =  NetworkMonitor((view as Fragment).requireContext())

    override suspend fun loadCategories() = withContext(Dispatchers.IO) {
        try {
            // Either cellular or wifi is enough; throwing here leads to the same network error as
            // any other failure in this try.
            if (!networkMonitor.isConnected(NetworkType.CELLULAR) && !networkMonitor.isConnected(NetworkType.WIFI))
                throw RuntimeException("Network is disconnected")

            // Refresh the remote config, giving up after three seconds
            withTimeout(3000L) {
                // On timeout, withTimeout throws TimeoutCancellationException, an Exception the
                // catch below handles, so a slow fetch also shows the network error.
                RemoteConfigUtils.fetch()
            }

            val json = RemoteConfigUtils.getDiscover()

            if (json.isNullOrBlank())
                throw RuntimeException("No Json data")

            val categories = mutableListOf<DiscoverCategoryItem>()

            // Each value is decoded separately, so bad item JSON in one category fails the whole
            // load.
            deserializeDiscoverCategories(json).forEach {
                categories += DiscoverCategoryItem(
                    title = it.key.title,
                    isTitleEnabled = it.key.isTitleEnabled,
                    discoverRoutineItems = deserializeDiscoverRoutineItems(it.value)
                )
            }

            // The list is cleared and refilled in a single Main block; an empty map leaves it
            // empty, but showCategories still runs.
            withContext(Dispatchers.Main) {
                adapterModel.discoverCategoryItems.apply {
                    clear()
                    addAll(categories)
                }
                view.showCategories()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                view.showNetworkError()
            }
        }
    }

    override suspend fun loadPlaceholders() = withContext(Dispatchers.Default) {

        val dummyCategories = mutableListOf<DiscoverCategoryItem>()

        // Three placeholder categories of five dummy items each
        (0..2).forEachIndexed { index, _ ->

            DiscoverCategoryItem(
                title = null,
                isTitleEnabled = index != 0,
                discoverRoutineItems = arrayListOf(),
                isDummy = true
            ).let {
                (0..4).forEach { _ ->  it.discoverRoutineItems!!.add(RoutineItem(null).apply { isDummy = true }) }
                dummyCategories += it
            }
        }

        withContext(Dispatchers.Main) {
            adapterModel.discoverCategoryItems.apply {
                clear()
                addAll(dummyCategories)
            }
            view.showSkeleton()
        }
    }

    override suspend fun addRoutineItem(context: Context, item: RoutineItem) {
        // The add comes first, so lastIndex is read from the list as it stands after the add.
        RoutineManager.addRoutineItem(item)
        RoutineManager.playRoutineItem(RoutineManager.routineItems.lastIndex)
    }

}
