/*
 * Contract for headset items, exposing a plug or unplug sub-type.
 */
package com.qualania.algo.model.routine.task.connectivity.headset;

public interface HeadsetItem {
    HeadsetItem.SubType getSubType();

    void setSubType(HeadsetItem.SubType subType);

    public static enum SubType {
        PLUG,
        UNPLUG
    }
}
