/*
 * Declares the subtype that timer triggers expose; TIMER is its only value.
 */
package com.qualania.algo.model.routine.task.dateandtime.timer;

public interface TimerItem {

    enum SubType {
        TIMER
    }

    SubType getSubType();

    void setSubType(SubType subType);
}
