/*
 * Holds the single routine item that the screen edits. A new repository starts with an empty item
 * that has a fresh UUID, and setRoutineItem swaps in a loaded item in its place.
 */
package com.qualania.algo.ui.main.routine.routinenew;

import com.qualania.algo.model.routine.RoutineItem;
import com.qualania.algo.util.Utils;

public final class RoutineRepository {
    private RoutineItem routineItem;

    /**
     * 신규 수정을 위한 루틴 아이템을 생성한다.
     */
    public RoutineRepository() {
        this.routineItem = new RoutineItem(null);
        this.routineItem.setId(Utils.INSTANCE.getUuid());
    }

    public final RoutineItem getRoutineItem() {
        return routineItem;
    }

    public final void setRoutineItem(RoutineItem routineItem) {
        this.routineItem = routineItem;
    }
}
