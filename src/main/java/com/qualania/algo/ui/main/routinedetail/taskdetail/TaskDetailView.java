/*
 * Screen side driven by the task detail presenter: it shows a task item and the item's actions
 * with a view item, and it supplies a Context.
 */
package com.qualania.algo.ui.main.routinedetail.taskdetail;

import android.content.Context;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.ui.main.routinedetail.taskdetail.viewitem.TaskDetailViewItem;

public interface TaskDetailView {

    void showTaskItem(TaskItem taskItem);

    void showTaskItemActions(TaskItem taskItem, TaskDetailViewItem taskDetailViewItem);

    Context getContext();

}
