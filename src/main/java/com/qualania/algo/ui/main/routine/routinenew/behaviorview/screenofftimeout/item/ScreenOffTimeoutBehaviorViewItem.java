/*
 * Holds the fixed choices behind one screen-off-timeout behavior entry (a sub type, its behavior
 * type and a title resource id) and exposes them through the ChildBehaviorItem getters.
 */
package com.qualania.algo.ui.main.routine.routinenew.behaviorview.screenofftimeout.item;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.screen.screenofftimeout.ScreenOffTimeoutItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;

public final class ScreenOffTimeoutBehaviorViewItem extends ChildBehaviorItem {

    private final ScreenOffTimeoutItem.SubType subType;
    private final TaskItem.BehaviorType behaviorType;
    private final String subTypeName;
    private int titleResId;

    public ScreenOffTimeoutBehaviorViewItem(ScreenOffTimeoutItem.SubType subType, TaskItem.BehaviorType behaviorType, int resId) {
        this.subType = subType;
        this.behaviorType = behaviorType;
        this.titleResId = resId;
        // The name is taken once here, so a null subType fails when the item is built rather than
        // on a later getSubTypeName call.
        this.subTypeName = subType.name();
    }

    @Override
    public int getOrder() {
        // The order value is the title resource id itself; there is no separate ordering field.
        return titleResId;
    }

    @Override
    public TaskItem.BehaviorType getBehaviorType() {
        return behaviorType;
    }

    @Override
    public String getSubTypeName() {
        return subTypeName;
    }

    public final ScreenOffTimeoutItem.SubType getSubType() {
        return subType;
    }
}
