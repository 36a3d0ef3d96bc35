/*
 * Declares the enter, exit or either kind that location items read and set.
 */
package com.qualania.algo.model.routine.task.location.location;

public interface LocationItem {

    enum SubType {
        ENTER,
        EXIT,
        ENTER_OR_EXIT
    }

    SubType getSubType();

    void setSubType(SubType subType);

}
