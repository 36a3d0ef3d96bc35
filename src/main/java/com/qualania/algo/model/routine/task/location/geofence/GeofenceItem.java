/*
 * Declares the enter-or-exit transition kind that geofence items read and set.
 */
package com.qualania.algo.model.routine.task.location.geofence;

public interface GeofenceItem {

    enum SubType {
        TRANSITION_ENTER,
        TRANSITION_EXIT
    }

    SubType getSubType();

    void setSubType(SubType subType);

}
