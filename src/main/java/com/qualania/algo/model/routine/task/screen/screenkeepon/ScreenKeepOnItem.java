/*
 * Declares shared sub type accessors and the three keep-on modes.
 */
package com.qualania.algo.model.routine.task.screen.screenkeepon;

public interface ScreenKeepOnItem {
    SubType getSubType();

    void setSubType(final SubType subType);

    enum SubType {
        KEEP_ON,
        KEEP_ON_RELEASE,
        KEEP_ON_TIME;
    }
}
