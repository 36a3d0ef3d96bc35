/*
 * Holds one selectable headset entry for the behavior list. Its sub type, behavior type and title
 * resource id are fixed at construction and exposed through the ChildBehaviorItem overrides plus a
 * typed getSubType accessor.
 */
package com.qualania.algo.ui.main.routine.routinenew.headset.item;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.connectivity.headset.HeadsetItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;

public final class HeadsetViewItem extends ChildBehaviorItem {
    private final HeadsetItem.SubType subType;
    private final TaskItem.BehaviorType behaviorType;
    private int titleResId3;

    private final String subTypeName;

    public HeadsetViewItem(HeadsetItem.SubType subType, TaskItem.BehaviorType behaviorType, int titleResId3) {
        this.subType = subType;
        this.behaviorType = behaviorType;
        this.titleResId3 = titleResId3;
        // Cached once from the enum constant's name. A null subType throws NullPointerException
        // here.
        subTypeName = subType.name();
    }

    @Override
    public int getOrder() {
        // Ordering uses the title resource id passed to the constructor.
        return this.titleResId3;
    }

    @Override
    public TaskItem.BehaviorType getBehaviorType() {
        return behaviorType;
    }

    @Override
    public String getSubTypeName() {
        return subTypeName;
    }

    public final HeadsetItem.SubType getSubType() {
        return this.subType;
    }
}
