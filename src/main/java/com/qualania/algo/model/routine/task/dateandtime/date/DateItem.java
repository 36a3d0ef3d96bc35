/*
 * Lets date triggers get and set a DATE, MONTH or YEAR sub-type.
 */
package com.qualania.algo.model.routine.task.dateandtime.date;

public interface DateItem {
    SubType getSubType();

    void setSubType(SubType subType);

    /**
     * Parcels store these by name() and restore them with valueOf, so renaming breaks reading.
     */
    enum SubType {
        DATE,
        MONTH,
        YEAR
    }
}
