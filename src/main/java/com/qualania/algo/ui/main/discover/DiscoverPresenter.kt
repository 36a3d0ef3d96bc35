package com.qualania.algo.ui.main.discover

import android.content.Context
import com.qualania.algo.model.routine.RoutineItem

interface DiscoverPresenter {
    /** Loads the template categories from remote config. */
    suspend fun loadCategories()

    /** Shows skeleton categories until loadCategories ends. */
    suspend fun loadPlaceholders()

    suspend fun addRoutineItem(context: Context, item: RoutineItem)
}
