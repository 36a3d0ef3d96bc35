/*
 * Defines the three ways a routine-move item can move, plus accessors for choosing one.
 */
package com.qualania.algo.model.routine.task.routine.routinemove;

public interface RoutineMoveItem {

    public enum SubType {
        TO_BEGIN, TO_POSITION, CONDITION_TO_POSITION
    }

    public SubType getSubType();
    public void setSubType(SubType subType);
}
