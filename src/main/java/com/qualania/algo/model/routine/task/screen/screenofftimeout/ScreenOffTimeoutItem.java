/*
 * Lists the comparison and mode options a screen-off timeout item can take.
 */
package com.qualania.algo.model.routine.task.screen.screenofftimeout;

public interface ScreenOffTimeoutItem {
    SubType getSubType();

    void setSubType(final SubType subType);

    enum SubType {
        TIME_BELOW,
        TIME_ABOVE,
        TIME,
        ALWAYS_ON;
    }
}
