/*
 * Operations a task list widget exposes: it takes click, move and long-click listeners, inserts,
 * removes, updates or refreshes rows by position, reports its size and emptiness, and clears
 * selections.
 */
package com.qualania.algo.ui.main.routine.routinenew;

import com.qualania.algo.ui.base.ActionCallback;
import com.qualania.algo.ui.main.routine.routinenew.adapter.RoutineTaskAdapter;

public interface RoutineTaskListView extends ActionCallback {
    void setOnItemClickListener(RoutineTaskAdapter.OnTaskClickListener itemClickListener);

    void setOnItemMoveListener(RoutineTaskAdapter.OnErrorListener itemMoveListener);

    void setOnItemRemoveListener(RoutineTaskAdapter.OnTaskLongClickListener itemRemoveListener);

    void removeItem(int position);

    void insertItem(int position);

    int getItemCount();

    boolean isEmpty();

    void clearSelections();

    void notifyItemChanged(int position);

    void updateItem(int position);
}
