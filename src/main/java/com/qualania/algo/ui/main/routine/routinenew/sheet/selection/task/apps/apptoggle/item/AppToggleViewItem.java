/*
 * Describes one selectable entry by pairing a sub type, a behavior type and a title string
 * resource, and caches the sub type's enum name for getSubTypeName.
 */
package com.qualania.algo.ui.main.routine.routinenew.sheet.selection.task.apps.apptoggle.item;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.apps.apptoggle.AppToggleItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;

public final class AppToggleViewItem extends ChildBehaviorItem {
    private final AppToggleItem.SubType subType;
    private final TaskItem.BehaviorType behaviorType;
    private int titleResId;
    private final String subTypeName;
    public AppToggleViewItem(AppToggleItem.SubType subType, TaskItem.BehaviorType behaviorType, int titleResId) {
        super();
        this.subType = subType;
        this.behaviorType = behaviorType;
        this.titleResId = titleResId;
        // The name is computed once here, so a null subType fails at construction rather than
        // later.
        this.subTypeName = this.subType.name();
    }
    @Override
    public int getOrder() {
        // The title resource id doubles as the order value, so any ordering by it follows numeric
        // resource ids, not displayed text.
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
}
