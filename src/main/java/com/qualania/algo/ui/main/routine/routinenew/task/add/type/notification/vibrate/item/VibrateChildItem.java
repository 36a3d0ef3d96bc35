/*
 * Child row for a vibrate behavior. It fixes the sub-type, the behavior type and the order value
 * at construction and exposes them through the ChildBehaviorItem getters. The cached enum name is
 * what VibrateDetailFragment later passes to valueOf.
 */
package com.qualania.algo.ui.main.routine.routinenew.task.add.type.notification.vibrate.item;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.notification.vibrate.VibrateItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;

public final class VibrateChildItem extends ChildBehaviorItem {
    private final VibrateItem.SubType subType;
    private final TaskItem.BehaviorType behaviorType;
    /**
     * VibrateFragment passes a string resource id here, and getOrder returns it unchanged.
     */
    private int count;
    private final String subTypeName;


    public VibrateChildItem(VibrateItem.SubType subType, TaskItem.BehaviorType behaviorType, int count) {
        this.subType = subType;
        this.behaviorType = behaviorType;
        this.count = count;
        // A null subType throws here, so the name is never null.
        this.subTypeName = subType.name();
    }

    @Override
    public int getOrder() {
        return count;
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
