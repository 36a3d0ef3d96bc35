/*
 * Operations the screen calls on its presenter, which also listens for billing query results. In
 * RoutineNewPresenter, start() registers that listener and close() removes it, while the other
 * methods edit, validate, save or finish the routine.
 */
package com.qualania.algo.ui.main.routine.routinenew;

import android.os.Bundle;

import com.qualania.algo.manager.InAppBillingManager;
import com.qualania.algo.model.routine.RoutineItem;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.ui.base.Startable;

public interface RoutinePresenterContract extends Startable<RoutineNewView>, InAppBillingManager.OnQueryListener {
    void finishWithResult(String title, boolean repeat);

    void saveState(Bundle outState);

    void loadRoutine(RoutineItem routineItem);

    /**
     * Returns false only after the failure has been reported through the view's onError.
     */
    boolean isRoutineValid();

    RoutineItem getRoutineItem();

    void setViewType(RoutineNewPresenter.ViewType viewType);

    void close();

    void proceed();

    void addTaskItem(TaskItem newTaskItem);

    RoutineNewPresenter.ViewType getViewType();

    void replaceTaskItem(int selectedPosition, TaskItem newTaskItem);

    void onSaveClicked();
}
