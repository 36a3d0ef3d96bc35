/*
 * Contract for an index-addressed list of routine items that can be searched by routine id and
 * edited in place.
 */
package com.qualania.algo.ui.main.routine;

import com.qualania.algo.model.routine.RoutineItem;

import java.util.List;

public interface RoutineItemStore {

    List<RoutineItem> getRoutineItems();

    Integer indexOfId(String routineId);

    void setItemAt(int index, RoutineItem item);

    void removeItemAt(int index);

    void addItemAt(int index, RoutineItem item);

}
