/*
 * Contract for an editor that takes and returns a TaskItem, takes a group view type, and can
 * refresh.
 */
package com.qualania.algo.ui.main.routine.routinenew.logic.edit.contract;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.ui.main.routine.routinenew.RoutineNewPresenter;

public interface LogicItemEditor {
  void setTaskItem(TaskItem taskItem);

  TaskItem getTaskItem();

  void setGroupItem(RoutineNewPresenter.ViewType groupItem);

  void refresh();
}
