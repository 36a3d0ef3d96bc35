/*
 * Presenter contract for a list of logic tasks, started with a LogicListView through Startable. It
 * holds a view type and adds, inserts and updates task items by index. It also adds behavior items
 * by logic sub-type and behavior type, refreshes, and submits.
 */
package com.qualania.algo.ui.main.routine.routinenew.logic.edit.contract;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicItem;
import com.qualania.algo.ui.base.Startable;
import com.qualania.algo.ui.main.routine.routinenew.RoutineNewPresenter;

public interface LogicListPresenter extends Startable<LogicListView> {

  void setViewType(RoutineNewPresenter.ViewType viewType);

  RoutineNewPresenter.ViewType getViewType();

  void addItem(TaskItem taskItem);

  void refresh();

  void submitTaskItem();

  void addTaskItem(TaskItem taskItem);

  void insertItem(int index, TaskItem taskItem);

  void addBehaviorItem(RoutineLogicItem.SubType subType, TaskItem.BehaviorType actionType);

  void updateItem(int itemPosition, TaskItem taskItem);
}
