/*
 * Contract the main screen calls when its primary action is tapped.
 */
package com.qualania.algo.ui.main

interface MainPresenter {
    fun onPrimaryActionClicked()
}
