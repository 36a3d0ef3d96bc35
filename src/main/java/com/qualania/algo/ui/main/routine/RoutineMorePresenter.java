/*
 * Presenter contract for the routine screen's actions: playing, pausing, stopping, editing,
 * saving, updating and deleting routines, and opening the menus. It is started against a
 * RoutineMoreView. It also receives RoutineManager repository, routine-item and task-item change
 * callbacks, alongside registerListeners and unregisterListeners. Methods that take a Continuation
 * and return Object are Kotlin suspend functions as seen from Java, so Java callers must supply
 * the continuation themselves.
 */
package com.qualania.algo.ui.main.routine;

import android.content.Context;

import com.qualania.algo.manager.RoutineManager;
import com.qualania.algo.model.routine.RoutineItem;
import com.qualania.algo.ui.base.Startable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;

public interface RoutineMorePresenter extends Startable<RoutineMoreView>,
        RoutineManager.OnRepositoryChangeListener,
        RoutineManager.OnRoutineItemChangeListener,
        RoutineManager.OnTaskItemChangeListener {

    void initialize(Context context);
    Object playRoutine(Context context, String routineId, Continuation<? super Unit> completion);
    Object pauseAll(Continuation<? super Unit> completion);
    Object editRoutine(String routineId, Continuation<? super Unit> completion);
    Object stopAll(Continuation<? super Unit> completion);
    Object stopRoutine(String routineId, Continuation<? super Unit> completion);
    Object pauseRoutine(Context context, String routineId, Continuation<? super Unit> completion);
    Object saveItem(RoutineItem item, Continuation<? super Unit> completion);
    Object deleteItem(String routineId, Continuation<? super Unit> completion);
    Object updateItem(String routineId, RoutineItem item, Continuation<? super Unit> completion);
    Object saveAll(List<RoutineItem> items, Continuation<? super Unit> completion);
    Object showRoutineItemMoreDialog(String routineId, Continuation<? super Unit> completion);
    void showMoreDialog();
    Object playAll(Continuation<? super Unit> completion);
    void registerListeners();
    void unregisterListeners();
    void close();

}
