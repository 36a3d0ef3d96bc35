/*
 * Describes one battery sub-type paired with a trigger or condition behavior as a child row for a
 * behavior list. The string resource id given at construction is returned as its order value. The
 * sub-type's enum name is captured once here and served by getSubTypeName.
 */
package com.qualania.algo.ui.main.routine.routinenew.battery.behavior;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.powerandbattery.battery.BatteryItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;

public final class BatteryBehaviorItem extends ChildBehaviorItem {

    private final BatteryItem.SubType subType;
    private final TaskItem.BehaviorType behaviorType;
    /**
     * Returned by getOrder, so any comparison of order values compares these resource ids.
     */
    private int stringResId;

    private final String subTypeName;

    public BatteryBehaviorItem(final BatteryItem.SubType subType, final TaskItem.BehaviorType behaviorType, final int stringResId) {
        this.subType = subType;
        this.behaviorType = behaviorType;
        this.stringResId = stringResId;

        // Computed eagerly, so a null subType fails right here with a NullPointerException rather
        // than on a later getSubTypeName call.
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

    public final BatteryItem.SubType getSubType() {
        return subType;
    }
}
