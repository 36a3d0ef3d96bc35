package com.qualania.algo.ui.main.discover.model

/**
 * One row of the discover list: a category with its template routines. Dummy rows are skeletons
 * shown while loading.
 */
data class DiscoverCategoryItem(
    val title: String?,
    val isTitleEnabled: Boolean,
    val discoverRoutineItems: ArrayList<DiscoverRoutineItem>?,
    val isDummy: Boolean = false
)
