/*
 * View contract paired with RoutineMorePresenter: it reflects list insertions, moves and removals
 * by adapter position, opens the editor and menus, dismisses dialogs, handles intents and starts
 * the service. showRoutineItemsLoaded is a Kotlin suspend function seen from Java.
 */
package com.qualania.algo.ui.main.routine;

import android.content.Intent;

import com.qualania.algo.model.routine.RoutineItem;
import com.qualania.algo.ui.base.ViewModelHost;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface RoutineMoreView extends ViewModelHost<RoutineMorePresenter> {

    Object showRoutineItemsLoaded(Continuation<? super Unit> completion);
    void showIntent(Intent intent);
    void onItemRemoved(int position);
    void showRoutineEditor(String routineId, RoutineItem item);
    void onItemInserted(int position);
    void onItemMoved(int dragFromPosition, int dragToPosition);
    void showRoutineItemMoreDialog(String routineId, RoutineItem.State state);
    void startAlgoService();
    void dismissDialog();
    void showMoreDialog();

}
