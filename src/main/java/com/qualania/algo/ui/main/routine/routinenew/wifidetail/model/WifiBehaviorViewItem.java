/*
 * Describes one Wi-Fi entry in the behavior list. It holds the sub type, the behavior type and a
 * title resource id, and keeps the sub type's enum name for getSubTypeName. getOrder returns the
 * title resource id, so ordering entries by getOrder orders them by that id's numeric value.
 */
package com.qualania.algo.ui.main.routine.routinenew.wifidetail.model;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;

public final class WifiBehaviorViewItem extends ChildBehaviorItem {

    private final WifiItem.SubType         subType;
    private final TaskItem.BehaviorType    behaviorType;
    private       int                      titleResId;
    private final String                   subTypeName;

    public WifiBehaviorViewItem(WifiItem.SubType subType, TaskItem.BehaviorType behaviorType, int titleResId) {
        this.subType      = subType;
        this.behaviorType = behaviorType;
        this.titleResId   = titleResId;
        // The name is taken once, here, so a null sub type fails at construction with a
        // NullPointerException.
        this.subTypeName  = subType.name();
    }

    @Override
    public int getOrder() {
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

    public WifiItem.SubType getSubType() {
        return subType;
    }
}
