/*
 * Child list item for one week sub type and behavior type; it keeps the sub type's enum name for
 * getSubTypeName and reports the constructor's position as its order.
 */
package com.qualania.algo.ui.main.routine.routinenew.week.behavior;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.dateandtime.week.WeekItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;

public final class WeekBehaviorItem extends ChildBehaviorItem {
    private final WeekItem.SubType subType;
    private final TaskItem.BehaviorType behaviorType;
    private int position;
    private final String subTypeName;

    /**
     * subType must be non-null because name() is called on it; position is stored as given and
     * returned unchanged by getOrder.
     */
    public WeekBehaviorItem(WeekItem.SubType subType, TaskItem.BehaviorType behaviorType, int position) {
        this.subType = subType;
        this.behaviorType = behaviorType;
        this.position = position;
        subTypeName = subType.name();
    }

    @Override
    public int getOrder() {
        return position;
    }

    @Override
    public TaskItem.BehaviorType getBehaviorType() {
        return this.behaviorType;
    }

    @Override
    public String getSubTypeName() {
        return subTypeName;
    }
}
