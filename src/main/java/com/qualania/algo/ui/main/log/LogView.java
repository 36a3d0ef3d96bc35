package com.qualania.algo.ui.main.log;

import com.qualania.algo.ui.base.ViewModelHost;

/**
 * Shows the loaded logs, the skeleton rows while they load, or the empty state.
 */
public interface LogView extends ViewModelHost<LogPresenter> {
    void showLogs();

    void showSkeleton();

    void showEmpty();
}
