package com.qualania.algo.ui.main

/**
 * A loaded rewarded ad asks the view for its next screen, the reward notice.
 */
class MainPresenterImpl(private val repository: MainRepository, private val view: MainView) : MainPresenter {

    override fun onPrimaryActionClicked() {
        view.showNextScreen()
    }
}
