/*
 * Lists the three status subtypes a routine-status item can hold, plus accessors.
 */
package com.qualania.algo.model.routine.task.routine.routinestatus;

public interface RoutineStatusItem {

    public enum SubType {
        PLAY, PAUSE, STOP
    }

    public SubType getSubType();
    public void setSubType(SubType subType);
}
