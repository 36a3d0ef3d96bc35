package com.qualania.algo.ui.main.routinedetail.taskdetail;

/**
 * Holds pending task edits. Each field is null until set, so null means the value has not been
 * provided.
 */
public final class TaskDetailDraft {

    private String title;

    private Integer index;

    private Integer count;

    public final Integer getIndex() {
        return index;
    }

    public final String getTitle() {
        return title;
    }

    public final Integer getCount() {
        return count;
    }

    public final void setIndex(Integer index) {
        this.index = index;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setCount(Integer count) {
        this.count = count;
    }
}
