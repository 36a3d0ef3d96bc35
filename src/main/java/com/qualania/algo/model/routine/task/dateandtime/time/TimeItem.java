/*
 * Declares SubType and the getter and setter that time triggers implement for it.
 */
package com.qualania.algo.model.routine.task.dateandtime.time;

public interface TimeItem {

    enum SubType {
        SECOND,
        MINUTE,
        HOUR
        ;
    }

    SubType getSubType();

    void setSubType(SubType subType);
}
