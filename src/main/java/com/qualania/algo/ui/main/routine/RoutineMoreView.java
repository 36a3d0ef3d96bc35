package com.qualania.algo.ui.main.routine;

import android.content.Intent;

import com.qualania.algo.model.routine.RoutineItem;
import com.qualania.algo.ui.base.ViewModelHost;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface RoutineMoreView extends ViewModelHost<RoutineMorePresenter> {

    /**
     * Kotlin suspend function: a Java caller must pass a Continuation and may get
     * COROUTINE_SUSPENDED back.
     */
    Object loadData(Continuation<? super Unit> completion);
    void showIntent(Intent intent);
    void onItemRemoved(int position);
    void onItemChanged(String routineId, RoutineItem item);
    void onItemSelected(int prevPosition);
    void onItemMoved(int dragFromPosition, int dragToPosition);
    void onStateChanged(String routineId, RoutineItem.State state);
    void showLoading();
    void dismissDialog();
    void showEmpty();

}
