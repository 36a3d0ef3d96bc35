package com.qualania.algo.ui.main

import androidx.lifecycle.ViewModel

/**
 * State of the rewarded-ad notice that outlives a recreation of MainActivity.
 */
class MainViewModel : ViewModel() {
    var isLoaded: Boolean = false
    var isRefreshing: Boolean = false
    var isFirstLaunch: Boolean = true
}
