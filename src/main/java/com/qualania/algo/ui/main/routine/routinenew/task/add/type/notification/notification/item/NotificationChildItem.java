/*
 * Child row for a notification behavior. It fixes the sub-type, the behavior type and the order
 * value at construction and exposes them through the ChildBehaviorItem getters. The sub-type's
 * enum name is cached, so later lookups can rebuild the sub-type with valueOf.
 */
package com.qualania.algo.ui.main.routine.routinenew.task.add.type.notification.notification.item;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.notification.notification.NotificationItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;

public final class NotificationChildItem extends ChildBehaviorItem {
    private final NotificationItem.SubType subType;
    private final TaskItem.BehaviorType behaviorType;
    /**
     * Returned as the row's order; no method here changes it after construction.
     */
    private int count;
    private final String subTypeName;


    public NotificationChildItem(NotificationItem.SubType subType, TaskItem.BehaviorType behaviorType, int count) {
        this.subType = subType;
        this.behaviorType = behaviorType;
        this.count = count;
        // A null subType throws here, so every instance has a name.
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
