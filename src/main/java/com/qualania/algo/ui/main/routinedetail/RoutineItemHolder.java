/*
 * Mutable box for one RoutineItem, null until set; the setter stores the given reference as is,
 * with no checks.
 */
package com.qualania.algo.ui.main.routinedetail;

import com.qualania.algo.model.routine.RoutineItem;

public final class RoutineItemHolder {
    private RoutineItem routineItem=null;

    public final RoutineItem getRoutineItem() {
        return routineItem;
    }

    public final void setRoutineItem(RoutineItem routineItem) {
        this.routineItem = routineItem;
    }

}
