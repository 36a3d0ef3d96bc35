/*
 * Names the clause kinds (if, else-if and else) that a routine condition action can mark.
 */
package com.qualania.algo.model.routine.task.routine.routinecondition;

public interface RoutineConditionItem {
    public enum SubType {
    	IF_CLAUSE,
    	ELSE_IF_CLAUSE,
    	ELSE_CLAUSE
	   }
    
    public SubType getSubType();
    
    public void setSubType(SubType subType);
}
