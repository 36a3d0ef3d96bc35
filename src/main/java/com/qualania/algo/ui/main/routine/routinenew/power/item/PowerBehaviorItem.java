/*
 * Pairs a power sub-type with a trigger or condition behavior as one child row in the behavior
 * list. PowerFragment builds these and later reads getSubType and getBehaviorType back to create
 * the matching task. The string resource id given at construction is returned as its order value.
 */
package com.qualania.algo.ui.main.routine.routinenew.power.item;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.powerandbattery.power.PowerItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;

public final class PowerBehaviorItem extends ChildBehaviorItem {

    private final PowerItem.SubType subType;
    private final TaskItem.BehaviorType behaviorType;
    /**
     * Returned by getOrder, so order values compare as resource ids.
     */
    private int stringResId;

    private final String subTypeName;

    public PowerBehaviorItem(final PowerItem.SubType subType, final TaskItem.BehaviorType behaviorType, final int stringResId) {
        this.subType = subType;
        this.behaviorType = behaviorType;
        this.stringResId = stringResId;

        // Computed eagerly, so a null subType throws a NullPointerException at construction.
        subTypeName = subType.name();
    }

    @Override
    public int getOrder() {
        return stringResId;
    }

    @Override
    public TaskItem.BehaviorType getBehaviorType() {
        return behaviorType;
    }

    @Override
    public String getSubTypeName() {
        return subTypeName;
    }

    public final PowerItem.SubType getSubType() {
        return subType;
    }
}
