package com.qualania.algo.ui.main.discover

import com.qualania.algo.ui.main.discover.model.DiscoverCategoryItem

/**
 * The categories the list shows; the presenter fills them.
 */
interface DiscoverCategories {
    val discoverCategoryItems: ArrayList<DiscoverCategoryItem>
}
