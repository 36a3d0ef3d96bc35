/*
 * Carries a screen rotation sub type, behavior type and title resource id for one entry of the
 * rotation behavior list, as a ChildBehaviorItem.
 */
package com.qualania.algo.ui.main.routine.routinenew.behaviorview.screenrotation.item;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.screen.screenrotation.ScreenRotationItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;

import org.jetbrains.annotations.NotNull;

public final class ScreenRotationBehaviorViewItem extends ChildBehaviorItem {

    private final ScreenRotationItem.SubType subType;
    private final TaskItem.BehaviorType behaviorType;
    private final String subTypeName;
    private int titleResId;

    public ScreenRotationBehaviorViewItem(@NotNull ScreenRotationItem.SubType subType, @NotNull TaskItem.BehaviorType behaviorType, int resId) {
        this.subType = subType;
        this.behaviorType = behaviorType;
        this.titleResId = resId;
        this.subTypeName = subType.name();
    }

    @Override
    public int getOrder() {
        // Order is the title resource id, e.g. the FIX action entry reports the id of its action
        // title string.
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

    public final ScreenRotationItem.SubType getSubType() {
        return subType;
    }
}
