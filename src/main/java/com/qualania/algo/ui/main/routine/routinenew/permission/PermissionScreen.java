/*
 * Callback contract for the permission screen's actions; it adds nothing to ActionCallback.
 */
package com.qualania.algo.ui.main.routine.routinenew.permission;

import com.qualania.algo.ui.base.ActionCallback;

public interface PermissionScreen extends ActionCallback {
}
