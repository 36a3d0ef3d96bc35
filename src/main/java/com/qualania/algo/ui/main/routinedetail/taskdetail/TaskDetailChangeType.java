/*
 * Kinds of change a TaskDetailPresenter listener can be registered for.
 */
package com.qualania.algo.ui.main.routinedetail.taskdetail;

public enum TaskDetailChangeType {
    TASK_ITEM_CHANGE,
    ROUTINE_LOGIC_CHILD_ITEM_CHANGE
}
