/*
 * Names the AND and OR kinds a routine logic group can take.
 */
package com.qualania.algo.model.routine.task.routine.routinelogic;

public interface RoutineLogicItem {
    public enum SubType {
        AND,
        OR
    }
    
    public SubType getSubType();
    
    public void setSubType(SubType subType);
}
