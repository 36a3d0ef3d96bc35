/*
 * Screen-side contract that the routine detail presenter drives: showing the routine and its
 * tasks, opening the editor or task detail, and closing with or without a result.
 */
package com.qualania.algo.ui.main.routinedetail;

import android.content.Intent;

import com.qualania.algo.model.routine.RoutineItem;
import com.qualania.algo.ui.base.ViewModelHost;

public interface RoutineDetailView extends ViewModelHost<RoutineDetailPresenter> {

    void showTasks();
    void closeMissingRoutine();

    void showRoutine(RoutineItem routine);
    void finishWithResult(Intent intent);
    void showRoutineEditor(String routineId, RoutineItem routine);
    void showTaskDetail(Intent intent);

}
