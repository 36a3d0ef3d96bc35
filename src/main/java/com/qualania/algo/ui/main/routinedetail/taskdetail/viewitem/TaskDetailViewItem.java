/*
 * Holds a title and description as a value object; equality, hash code and text form all depend
 * only on these two nullable strings.
 */
package com.qualania.algo.ui.main.routinedetail.taskdetail.viewitem;

import java.util.Objects;

public final class TaskDetailViewItem {
    private String title;
    private String desc;

    public TaskDetailViewItem(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    public final String getDesc() {
        return desc;
    }

    public final String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if (!(o instanceof TaskDetailViewItem)) {
            return false;
        }
        TaskDetailViewItem other = (TaskDetailViewItem) o;
        if (!Objects.equals(title, other.title)) {
            return false;
        }
        if (!Objects.equals(desc, other.desc)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A null field hashes as 0, so two items with null title and null desc both hash to 0*31+0
        // = 0, which agrees with equals treating the two nulls as equal.
        int result = (title == null ? 0 : title.hashCode()) * 31;
        return result + (desc != null ? desc.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "TaskDetailViewItem(title=" + title + ", desc=" + desc + ")";
    }
}
