/*
 * Holds one selectable mobile data entry for the behavior list. Its sub type, behavior type and
 * title resource id are fixed at construction and exposed through the ChildBehaviorItem overrides
 * plus a typed getSubType accessor.
 */
package com.qualania.algo.ui.main.routine.routinenew.mobiledata.item;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.connectivity.mobiledata.MobileDataItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;

public final class MobileDataViewItem extends ChildBehaviorItem {
    private final MobileDataItem.SubType subType;
    private final TaskItem.BehaviorType behaviorType;
    private int titleResId4;

    private final String subTypeName;

    public MobileDataViewItem(MobileDataItem.SubType subType, TaskItem.BehaviorType behaviorType, int titleResId4) {
        this.subType = subType;
        this.behaviorType = behaviorType;
        this.titleResId4 = titleResId4;
        // Cached once from the enum constant's name. A null subType throws NullPointerException
        // here.
        subTypeName = subType.name();
    }

    @Override
    public int getOrder() {
        // Ordering uses the title resource id given to the constructor.
        return this.titleResId4;
    }

    @Override
    public TaskItem.BehaviorType getBehaviorType() {
        return behaviorType;
    }

    @Override
    public String getSubTypeName() {
        return subTypeName;
    }

    public final MobileDataItem.SubType getSubType() {
        return this.subType;
    }
}
