/*
 * Describes one child entry of the behavior list for a time sub-type, pairing it with a behavior
 * type and reporting its position as the order. The sub-type's enum constant name is captured once
 * at construction and returned as the sub-type name.
 */
package com.qualania.algo.ui.main.routine.routinenew.subtype2;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.dateandtime.time.TimeItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;

public final class SubTypeItem extends ChildBehaviorItem {
    private final TimeItem.SubType subType;
    private final TaskItem.BehaviorType behaviorType;
    private int position;

    private final String subTypeName;

    public SubTypeItem(TimeItem.SubType subType, TaskItem.BehaviorType behaviorType, int position) {
        super();
        this.subType = subType;
        this.behaviorType = behaviorType;
        this.position = position;
        // A null sub-type fails here, at construction.
        this.subTypeName = subType.name();
    }

    @Override
    public int getOrder() {
        return position;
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
