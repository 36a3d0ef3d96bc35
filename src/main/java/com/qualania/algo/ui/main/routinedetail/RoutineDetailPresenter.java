/*
 * Defines the presenter contract for the routine detail screen, bound to a RoutineDetailView
 * through Startable and listening to routine and task changes from RoutineManager. The methods
 * that take a Continuation and return Object are Kotlin suspend functions as seen from Java. They
 * may return a suspension marker instead of a result, so callers should invoke them from
 * coroutines. loadRoutine resolves to a Boolean for the given routine id.
 */
package com.qualania.algo.ui.main.routinedetail;

import android.content.Context;

import com.qualania.algo.manager.RoutineManager;
import com.qualania.algo.model.routine.RoutineItem;
import com.qualania.algo.ui.base.Startable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface RoutineDetailPresenter extends Startable<RoutineDetailView>, RoutineManager.OnRoutineItemChangeListener, RoutineManager.OnTaskItemChangeListener {
    void unregisterListeners();
    void registerListeners();
    void editRoutine();
    void selectTask(int position);
    void deleteRoutine();

    Object playRoutine(Context context, Continuation<? super Unit> completion);

    Object stopRoutine(Context context, Continuation<? super Unit> completion);

    Object updateRoutine(RoutineItem item, Continuation<? super Unit> completion);

    Object pauseRoutine(Context context, Continuation<? super Unit> completion);
    Object loadRoutine(String routineId, Continuation<? super Boolean> completion);
}
