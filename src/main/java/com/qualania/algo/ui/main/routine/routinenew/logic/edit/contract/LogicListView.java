/*
 * View side of the logic list contract that hosts a LogicListPresenter; it shows a task, a group,
 * an empty state, a selected position, or a task at an index.
 */
package com.qualania.algo.ui.main.routine.routinenew.logic.edit.contract;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.ui.base.ViewModelHost;
import com.qualania.algo.ui.main.routine.routinenew.RoutineNewPresenter;

public interface LogicListView extends ViewModelHost<LogicListPresenter> {
  void showTaskItem(TaskItem taskItem);

  void showGroupItem(RoutineNewPresenter.ViewType groupItem);

  void showEmpty();

  void setSelectedPosition(int position);

  void showItemAt(int position, TaskItem newTaskItem);

}
