/*
 * Holds three resource ids for one permission row. They are fixed at construction and returned
 * unchanged, so a row cannot be altered once built.
 */
package com.qualania.algo.ui.main.routine.routinenew.permission.model;

/**
 * One row of the permission screen: icon, title and description resources.
 */
public final class PermissionItem {
    private final int iconResId;
    private final int title;
    private final int description;

    public PermissionItem(int iconResId, int title, int description) {
        this.iconResId = iconResId;
        this.title = title;
        this.description = description;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitle() {
        return title;
    }

    public int getDescription() {
        return description;
    }
}
