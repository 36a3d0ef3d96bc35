/*
 * Contract for a list presenter that reports its size and reacts to insertions, drag swaps and
 * removals by position.
 */
package com.qualania.algo.ui.main.routine;

import com.qualania.algo.ui.base.ActionCallback;

public interface RoutineListPresenter extends ActionCallback {

    int getCount();

    boolean isEmpty();

    void showInsertedItem(int position);

    void swapItems(int dragFromPosition, int dragToPosition);

    void removeItem(int position);

    Integer indexOfId(String routineId);

}
