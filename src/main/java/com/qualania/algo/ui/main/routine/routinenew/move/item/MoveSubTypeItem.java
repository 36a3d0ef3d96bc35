/*
 * Wraps a move sub type enum as a child behavior item, pairing it with a behavior type and a
 * resource id that also serves as its sort order.
 */
package com.qualania.algo.ui.main.routine.routinenew.move.item;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.routine.routinemove.RoutineMoveItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;

public final class MoveSubTypeItem extends ChildBehaviorItem {

    private final String subTypeName;
    private final RoutineMoveItem.SubType subType;
    private final TaskItem.BehaviorType behaviorType;
    private int actionResId;

    public MoveSubTypeItem(RoutineMoveItem.SubType subType, TaskItem.BehaviorType behaviorType, int actionResId) {
        this.subType = subType;
        this.behaviorType = behaviorType;
        this.actionResId = actionResId;
        // The enum constant's name is captured once here so that getSubTypeName returns it without
        // calling name() again.
        this.subTypeName = subType.name();
    }

    @Override
    public int getOrder() {
        // Ordering follows the numeric value of the action resource id passed in, not the position
        // the item was added in.
        return actionResId;
    }

    @Override
    public TaskItem.BehaviorType getBehaviorType() {
        return behaviorType;
    }

    @Override
    public String getSubTypeName() {
        return subTypeName;
    }

    public final RoutineMoveItem.SubType getSubType() {
        return subType;
    }
}
