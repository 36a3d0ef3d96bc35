/*
 * Presenter contract for the permission screen: it receives the permissions a task needs and turns
 * them into rows for display.
 */
package com.qualania.algo.ui.main.routine.routinenew.permission;

import com.qualania.algo.ui.base.Startable;
import com.qualania.algo.util.PermissionUtils;

import java.util.ArrayList;

public interface PermissionPresenter extends Startable<PermissionView> {
    void showPermissions(ArrayList<PermissionUtils.TaskPermission> permissions);
}
