/*
 * Child list item for one geofence sub type and behavior type, keeping the sub type's enum name
 * and reporting the position it was given as its order.
 */
package com.qualania.algo.ui.main.routine.routinenew.geofence.item;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.location.geofence.GeofenceItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;

public final class GeofenceBehaviorItem extends ChildBehaviorItem {

    private final GeofenceItem.SubType subType;
    private final TaskItem.BehaviorType behaviorType;
    private int position;
    private final String subTypeName;

    /**
     * subType must be non-null because name() is read here; position is returned unchanged by
     * getOrder, and GeofenceTaskFragment passes a string resource id in it.
     */
    public GeofenceBehaviorItem(GeofenceItem.SubType subType, TaskItem.BehaviorType behaviorType, int position) {
        this.subType = subType;
        this.behaviorType = behaviorType;
        this.position = position;
        this.subTypeName = subType.name();
    }

    @Override
    public int getOrder() {
        return this.position;
    }

    @Override
    public TaskItem.BehaviorType getBehaviorType() {
        return this.behaviorType;
    }

    @Override
    public String getSubTypeName() {
        return this.subTypeName;
    }
}
