/*
 * Describes one NFC choice in the behaviour list by holding the sub type, the behaviour type and
 * the title resource id. These values reach the list through the ChildBehaviorItem overrides.
 */
package com.qualania.algo.ui.main.routine.routinenew.nfcbehavior;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.connectivity.nfc.NfcItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;

/**
 * An NFC behaviour row. The title string resource id also serves as the order key.
 */
public final class NfcBehaviorViewItem extends ChildBehaviorItem {
    private final NfcItem.SubType subType;
    private final TaskItem.BehaviorType behaviorType;
    private final int titleResId;
    private final String subTypeName;

    public NfcBehaviorViewItem(NfcItem.SubType subType, TaskItem.BehaviorType behaviorType, int titleResId) {
        this.subType = subType;
        this.behaviorType = behaviorType;
        this.titleResId = titleResId;
        // The enum name is read once here, so a null subType fails with a NullPointerException at
        // construction rather than at a later getSubTypeName call.
        this.subTypeName = subType.name();
    }

    @Override
    public int getOrder() {
        // Rows sort by the numeric value of the title resource id, not by the alphabetical order
        // of the titles.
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

    public NfcItem.SubType getSubType() {
        return subType;
    }
}
