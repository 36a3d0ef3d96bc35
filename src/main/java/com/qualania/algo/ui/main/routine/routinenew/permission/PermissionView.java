/*
 * View side of the permission screen; the presenter calls run after updating the rows.
 */
package com.qualania.algo.ui.main.routine.routinenew.permission;

import com.qualania.algo.ui.base.ViewModelHost;

public interface PermissionView extends ViewModelHost<PermissionPresenter> {
    void run();
}
