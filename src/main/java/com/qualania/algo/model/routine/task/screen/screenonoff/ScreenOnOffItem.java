package com.qualania.algo.model.routine.task.screen.screenonoff;

/**
 * Parcels store the SubType constant name, so renaming a constant breaks restoring items saved
 * with the old name.
 */
public interface ScreenOnOffItem {
    /**
     * ON : 화면 켜짐
     * OFF : 화면 꺼짐
     */
    enum SubType {
        ON,
        OFF
    }

    void setSubType(SubType subType);

    SubType getSubType();
}
