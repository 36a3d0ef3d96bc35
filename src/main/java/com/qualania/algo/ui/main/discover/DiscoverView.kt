package com.qualania.algo.ui.main.discover

import androidx.lifecycle.LifecycleCoroutineScope

/**
 * The discover screen as its presenter and adapters see it.
 */
interface DiscoverView {
    /** Loading failed or there is no network: the error row shows. */
    fun showNetworkError()

    /** Skeleton rows show while the categories load. */
    fun showSkeleton()

    /** The loaded categories show. */
    fun showCategories()

    fun getLifecycleOwner(): LifecycleCoroutineScope
}
