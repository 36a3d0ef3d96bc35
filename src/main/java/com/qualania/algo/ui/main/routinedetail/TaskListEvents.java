/*
 * Task-list event callback type that adds no members to ActionCallback.
 */
package com.qualania.algo.ui.main.routinedetail;

import com.qualania.algo.ui.base.ActionCallback;

public interface TaskListEvents extends ActionCallback {
}
