package com.qualania.algo.ui.main.routinedetail;

import android.content.Intent;

import com.qualania.algo.model.routine.RoutineItem;
import com.qualania.algo.ui.base.ViewModelHost;

/**
 * Display side paired with RoutineDetailPresenter through ViewModelHost's type parameter.
 */
public interface RoutineDetailView extends ViewModelHost<RoutineDetailPresenter> {

    void showProgress();
    void showEmptyState();

    void showRoutine(RoutineItem routine);
    void launchActivity(Intent intent);
    void showRoutineChanged(String name, RoutineItem routine);
    void startActivityFromIntent(Intent intent);

}
