/*
 * Mutable holder for a routine id, a task index and a child index, with plain getters and setters
 * and no validation. Every field is null until it is set.
 */
package com.qualania.algo.ui.main.routinedetail.taskdetail;

public final class TaskDetailDraft {

    private String routineId;

    private Integer taskIndex;

    private Integer childIndex;

    public final Integer getTaskIndex() {
        return taskIndex;
    }

    public final String getRoutineId() {
        return routineId;
    }

    public final Integer getChildIndex() {
        return childIndex;
    }

    public final void setTaskIndex(Integer taskIndex) {
        this.taskIndex = taskIndex;
    }

    public final void setRoutineId(String routineId) {
        this.routineId = routineId;
    }

    public final void setChildIndex(Integer childIndex) {
        this.childIndex = childIndex;
    }
}
