/*
 * Gives read access to an ordered list of TaskItem objects.
 */
package com.qualania.algo.ui.main.routinedetail;

import com.qualania.algo.model.routine.task.TaskItem;

import java.util.List;

public interface TaskItemProvider {
    List<TaskItem> getTaskItems();
}
