/*
 * Holds one selectable Bluetooth entry for the behavior list. The sub type, behavior type and
 * title resource id are all fixed at construction, and the ChildBehaviorItem overrides return them
 * along with a typed getSubType accessor.
 */
package com.qualania.algo.ui.main.routine.routinenew.bluetooth.item;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;

public final class BluetoothViewItem extends ChildBehaviorItem {
    private final BluetoothItem.SubType subType;
    private final TaskItem.BehaviorType behaviorType;
    private int titleResId2;

    private final String subTypeName;

    public BluetoothViewItem(BluetoothItem.SubType subType, TaskItem.BehaviorType behaviorType, int titleResId2) {
        this.subType = subType;
        this.behaviorType = behaviorType;
        this.titleResId2 = titleResId2;
        // Cached once from the enum constant's name. A null subType throws NullPointerException
        // here.
        subTypeName = subType.name();
    }

    @Override
    public int getOrder() {
        // Ordering uses the title resource id passed to the constructor.
        return this.titleResId2;
    }

    @Override
    public TaskItem.BehaviorType getBehaviorType() {
        return behaviorType;
    }

    @Override
    public String getSubTypeName() {
        return subTypeName;
    }

    public final BluetoothItem.SubType getSubType() {
        return this.subType;
    }
}
