/*
 * Describes one selectable sound-mode behavior by pairing a SubType with CONDITION or ACTION and a
 * title string resource.
 */
package com.qualania.algo.ui.main.routine.routinenew.soundmode.behavior;

import com.qualania.algo.model.routine.task.TaskItem.BehaviorType;
import com.qualania.algo.model.routine.task.sound.soundmode.SoundModeItem.SubType;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;

public final class SoundModeBehaviorItem extends ChildBehaviorItem {
    /**
     * Set to subType.name(), for example "SILENT_OFF", so the condition and action items of one
     * SubType share the same key.
     */
    private final String key;
    private int orderResId;

    public final SubType getSubType() {
        return this.subType;
    }

    private final SubType subType;
    private final BehaviorType behaviorType;

    public SoundModeBehaviorItem(SubType subType, BehaviorType behaviorType, int titleResId) {
        super();
        this.subType = subType;
        this.behaviorType = behaviorType;
        this.orderResId = titleResId;
        this.key = subType.name();
    }

    @Override
    public BehaviorType getBehaviorType() {
        return this.behaviorType;
    }

    @Override
    public String getSubTypeName() {
        return this.key;
    }

    @Override
    public int getOrder() {
        // Returns the title string resource id passed to the constructor, so ordering follows that
        // id.
        return this.orderResId;
    }
}
