package com.qualania.algo.ui.main.discover

import com.bumptech.glide.RequestManager
import com.qualania.algo.ui.base.ActionCallback
import com.qualania.algo.ui.main.discover.adapter.DiscoverCategoryAdapter

/**
 * The category list as the screen drives it; run() redraws it.
 */
interface DiscoverListView : ActionCallback {
    var requestManager: RequestManager?
    var listener: DiscoverCategoryAdapter.CategoryClickListener?

    fun clearCategories()
}
