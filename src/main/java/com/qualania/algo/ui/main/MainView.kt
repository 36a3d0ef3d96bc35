package com.qualania.algo.ui.main

/**
 * The main screen as its presenter sees it.
 */
interface MainView {
    var presenter: MainPresenter

    fun showNextScreen()
}
