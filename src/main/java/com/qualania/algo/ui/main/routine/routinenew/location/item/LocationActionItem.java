/*
 * Child behavior row for a location sub-type. Its sub-type and behavior type are fixed at
 * construction, and its sub-type name is taken from the enum constant's name.
 */
package com.qualania.algo.ui.main.routine.routinenew.location.item;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.location.location.LocationItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;

public final class LocationActionItem extends ChildBehaviorItem {

    private final LocationItem.SubType subType;

    private final TaskItem.BehaviorType behaviorType;

    private int order;

    private final String subTypeName;

    public LocationActionItem(LocationItem.SubType subTypeValue, TaskItem.BehaviorType behaviorTypeValue, int order) {
        super();
        this.subType = subTypeValue;
        this.behaviorType = behaviorTypeValue;
        this.order = order;
        // name() dereferences subType, so a null subTypeValue fails here with a
        // NullPointerException; the stored string is the exact constant name.
        subTypeName = subType.name();
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public TaskItem.BehaviorType getBehaviorType() {
        return behaviorType;
    }

    @Override
    public String getSubTypeName() {
        return subTypeName;
    }

}
