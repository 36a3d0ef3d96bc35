package com.qualania.algo.ui.main.discover.model

/**
 * Header of one discover category, the key under which its routines are parsed.
 */
data class DiscoverCategory(val title: String?, val isTitleEnabled: Boolean)
