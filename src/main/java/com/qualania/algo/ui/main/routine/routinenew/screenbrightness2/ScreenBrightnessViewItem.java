/*
 * Describes one selectable screen-brightness entry in a behavior list. The constructor fixes its
 * sub type, behavior type and title resource id, and the overridden getters hand these to the
 * ChildBehaviorItem code.
 */
package com.qualania.algo.ui.main.routine.routinenew.screenbrightness2;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.screen.screenbrightness.ScreenBrightnessItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;

public final class ScreenBrightnessViewItem extends ChildBehaviorItem {
    private final ScreenBrightnessItem.SubType subType;
    private final TaskItem.BehaviorType behaviorType;
    private final String subTypeName;
    private int titleResId;

    public ScreenBrightnessViewItem(ScreenBrightnessItem.SubType subType, TaskItem.BehaviorType behaviorType, int titleResId) {
        this.subType = subType;
        this.behaviorType = behaviorType;
        this.titleResId = titleResId;
        // The sub type's enum name is cached once here; a null sub type throws at this point.
        this.subTypeName = subType.name();
    }

    @Override
    public int getOrder() {
        // The order value reported is the title resource id itself.
        return this.titleResId;
    }

    @Override
    public TaskItem.BehaviorType getBehaviorType() {
        return this.behaviorType;
    }

    @Override
    public String getSubTypeName() {
        return this.subTypeName;
    }

    public final ScreenBrightnessItem.SubType getSubType() {
        return this.subType;
    }
}
