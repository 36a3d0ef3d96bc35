/*
 * Holds one immutable log record of eight values: seven nullable strings describing a routine and
 * a task, plus a long timestamp. The constructor sets every field once, and the getters hand the
 * values back unchanged. Equality, hashing and text output all cover all eight fields. Two records
 * built from the same values are therefore equal and hash alike, so they work as keys in
 * hash-based collections.
 */
package com.qualania.algo.db.log;

import java.util.Objects;

public final class LogEntity {
    private final String routineId;
    private final String routineTitle;
    private final String taskId;
    private final String taskType;
    private final String taskBehaviorType;
    private final String taskSubType;
    private final String taskState;
    private final long timestamp;

    /**
     * Accepts null for any string; no argument is checked.
     */
    public LogEntity(String routineId, String routineTitle, String taskId, String taskType, String taskBehaviorType, String taskSubType, String taskState, long timestamp) {
        this.routineId = routineId;
        this.routineTitle = routineTitle;
        this.taskId = taskId;
        this.taskType = taskType;
        this.taskBehaviorType = taskBehaviorType;
        this.taskSubType = taskSubType;
        this.taskState = taskState;
        this.timestamp = timestamp;
    }

    public final String getRoutineId() {
        return this.routineId;
    }

    public final String getRoutineTitle() {
        return this.routineTitle;
    }

    public final String getTaskBehaviorType() {
        return this.taskBehaviorType;
    }

    public final String getTaskId() {
        return this.taskId;
    }

    public final String getTaskState() {
        return this.taskState;
    }

    public final String getTaskSubType() {
        return this.taskSubType;
    }

    public final String getTaskType() {
        return this.taskType;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Compares the seven strings with Objects.equals, which treats two nulls as equal. It returns
     * at the first difference and compares the timestamps last.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof test also makes a null argument return false.
        if (!(o instanceof LogEntity)) {
            return false;
        }
        LogEntity other = (LogEntity) o;
        if (!Objects.equals(routineId, other.routineId)) {
            return false;
        }
        if (!Objects.equals(routineTitle, other.routineTitle)) {
            return false;
        }
        if (!Objects.equals(taskId, other.taskId)) {
            return false;
        }
        if (!Objects.equals(taskType, other.taskType)) {
            return false;
        }
        if (!Objects.equals(taskBehaviorType, other.taskBehaviorType)) {
            return false;
        }
        if (!Objects.equals(taskSubType, other.taskSubType)) {
            return false;
        }
        if (!Objects.equals(taskState, other.taskState)) {
            return false;
        }
        return timestamp == other.timestamp;
    }

    /**
     * Folds the fields in the same order as equals, multiplying by 31 at each step and using 0 for
     * a null string. With every string null and a timestamp of 5, result stays 0 through the seven
     * string steps, and the method returns 0 * 31 + Long.hashCode(5) = 5.
     */
    @Override
    public int hashCode() {
        int result = routineId == null ? 0 : routineId.hashCode();
        result = result * 31 + (routineTitle == null ? 0 : routineTitle.hashCode());
        result = result * 31 + (taskId == null ? 0 : taskId.hashCode());
        result = result * 31 + (taskType == null ? 0 : taskType.hashCode());
        result = result * 31 + (taskBehaviorType == null ? 0 : taskBehaviorType.hashCode());
        result = result * 31 + (taskSubType == null ? 0 : taskSubType.hashCode());
        result = result * 31 + (taskState == null ? 0 : taskState.hashCode());
        return result * 31 + Long.hashCode(timestamp);
    }

    @Override
    public String toString() {
        // Null fields print as the text null.
        return "LogEntity(routineId=" + routineId + ", routineTitle=" + routineTitle + ", taskId=" + taskId
                + ", taskType=" + taskType + ", taskBehaviorType=" + taskBehaviorType + ", taskSubType=" + taskSubType
                + ", taskState=" + taskState + ", timestamp=" + timestamp + ")";
    }
}
