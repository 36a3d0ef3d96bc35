/*
 * Owns the ordered task list; adding and validating return a RoutineVerifyResult where
 * ERROR_SUCCESS means success.
 */
package com.qualania.algo.ui.main.routine.routinenew;

import com.qualania.algo.model.routine.task.TaskItem;

import java.util.ArrayList;

public interface RoutineTaskModel {
    void setViewType(RoutineNewPresenter.ViewType viewType);

    RoutineVerifyResult addTaskItem(TaskItem newTaskItem);

    RoutineVerifyResult validateTaskItems();

    ArrayList<TaskItem> getTaskItems();
}
