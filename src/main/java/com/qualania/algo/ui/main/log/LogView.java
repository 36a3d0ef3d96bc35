package com.qualania.algo.ui.main.log;

import com.qualania.algo.ui.base.ViewModelHost;

/**
 * Reports loading, empty and error states of the log screen.
 */
public interface LogView extends ViewModelHost<LogPresenter> {
    void showLoading();

    void showEmpty();

    void showError();
}
