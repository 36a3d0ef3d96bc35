/*
 * Declares the week subtype that week triggers report and can change.
 */
package com.qualania.algo.model.routine.task.dateandtime.week;

public interface WeekItem {
    enum SubType {
        WEEK
    }

    SubType getSubType();
    void setSubType(SubType subType);
}
