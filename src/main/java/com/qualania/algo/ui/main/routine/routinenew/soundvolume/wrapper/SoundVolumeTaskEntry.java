package com.qualania.algo.ui.main.routine.routinenew.soundvolume.wrapper;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.sound.soundvolume.SoundVolumeItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;

/**
 * A sound volume behaviour row: one stream and a comparison or a set action. The title string resource id also serves as the order key.
 */
public final class SoundVolumeTaskEntry extends ChildBehaviorItem {
    private final SoundVolumeItem.SubType subType;
    private final TaskItem.BehaviorType behaviorType;
    private final int titleResId;
    private final String subTypeName;

    public SoundVolumeTaskEntry(SoundVolumeItem.SubType subType, TaskItem.BehaviorType behaviorType, int titleResId) {
        this.subType = subType;
        this.behaviorType = behaviorType;
        this.titleResId = titleResId;
        this.subTypeName = subType.name();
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

    public SoundVolumeItem.SubType getSubType() {
        return subType;
    }
}
