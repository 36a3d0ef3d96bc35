/*
 * Immutable value for one task log entry of a routine: ids, title, task type fields, state and
 * timestamp, all as strings, plus a dummy flag. The eight-argument constructor delegates to the
 * nine-argument one with dummy set to false. equals, hashCode and toString all cover the same nine
 * fields, so two items are equal only when every field matches, dummy included.
 */
package com.qualania.algo.ui.main.log.model;

import java.util.Objects;

public final class LogItem {
    private final String routineId;
    private final String routineTitle;
    private final String taskId;
    private final String taskType;
    private final String taskBehaviorType;
    private final String taskSubType;
    private final String taskState;
    private final String timestamp;
    /**
     * Only the nine-argument constructor can set this to true.
     */
    private final boolean dummy;

    public LogItem(String routineId, String routineTitle, String taskId, String taskType, String taskBehaviorType,
            String taskSubType, String taskState, String timestamp, boolean dummy) {
        this.routineId = routineId;
        this.routineTitle = routineTitle;
        this.taskId = taskId;
        this.taskType = taskType;
        this.taskBehaviorType = taskBehaviorType;
        this.taskSubType = taskSubType;
        this.taskState = taskState;
        this.timestamp = timestamp;
        this.dummy = dummy;
    }

    public LogItem(String routineId, String routineTitle, String taskId, String taskType, String taskBehaviorType,
            String taskSubType, String taskState, String timestamp) {
        this(routineId, routineTitle, taskId, taskType, taskBehaviorType, taskSubType, taskState, timestamp, false);
    }

    public final String getRoutineId() {
        return routineId;
    }

    public final String getRoutineTitle() {
        return routineTitle;
    }

    public final String getTaskBehaviorType() {
        return taskBehaviorType;
    }

    public final String getTaskId() {
        return taskId;
    }

    public final String getTaskState() {
        return taskState;
    }

    /**
     * Each field is compared null-safely through Objects.equals, and instanceof also rejects null.
     * Because the class is final, no subclass can make equality asymmetric.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LogItem)) {
            return false;
        }
        LogItem other = (LogItem) o;
        return Objects.equals(routineId, other.routineId)
                && Objects.equals(routineTitle, other.routineTitle)
                && Objects.equals(taskId, other.taskId)
                && Objects.equals(taskType, other.taskType)
                && Objects.equals(taskBehaviorType, other.taskBehaviorType)
                && Objects.equals(taskSubType, other.taskSubType)
                && Objects.equals(taskState, other.taskState)
                && Objects.equals(timestamp, other.timestamp)
                && dummy == other.dummy;
    }

    public final String getTaskSubType() {
        return taskSubType;
    }

    public final String getTaskType() {
        return taskType;
    }

    public final String getTimestamp() {
        return timestamp;
    }

    @Override
    public int hashCode() {
        // Fields are combined in the same order equals uses, with each null contributing 0 and a
        // multiplier of 31, and dummy added last as 1 or 0. For example, an item whose strings are
        // all null and whose dummy is true hashes to 1, since every earlier step stays 0.
        int result = routineId == null ? 0 : routineId.hashCode();
        result = 31 * result + (routineTitle == null ? 0 : routineTitle.hashCode());
        result = 31 * result + (taskId == null ? 0 : taskId.hashCode());
        result = 31 * result + (taskType == null ? 0 : taskType.hashCode());
        result = 31 * result + (taskBehaviorType == null ? 0 : taskBehaviorType.hashCode());
        result = 31 * result + (taskSubType == null ? 0 : taskSubType.hashCode());
        result = 31 * result + (taskState == null ? 0 : taskState.hashCode());
        result = 31 * result + (timestamp == null ? 0 : timestamp.hashCode());
        result = 31 * result + (dummy ? 1 : 0);
        return result;
    }

    public final boolean isDummy() {
        return dummy;
    }

    @Override
    public String toString() {
        // The dummy field is printed under the label isDummy.
        return "LogItem(routineId=" + routineId + ", routineTitle=" + routineTitle + ", taskId=" + taskId
                + ", taskType=" + taskType + ", taskBehaviorType=" + taskBehaviorType + ", taskSubType="
                + taskSubType + ", taskState=" + taskState + ", timestamp=" + timestamp + ", isDummy=" + dummy + ")";
    }
}
