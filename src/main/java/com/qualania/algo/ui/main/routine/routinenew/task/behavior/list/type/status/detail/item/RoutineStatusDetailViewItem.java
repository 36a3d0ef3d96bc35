package com.qualania.algo.ui.main.routine.routinenew.task.behavior.list.type.status.detail.item;

/**
 * One routine offered on the routine status page: its id as the key, and its title.
 */
public final class RoutineStatusDetailViewItem {
    private final String key;
    private final String title;

    public RoutineStatusDetailViewItem(String key, String title) {
        this.key = key;
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }
}
