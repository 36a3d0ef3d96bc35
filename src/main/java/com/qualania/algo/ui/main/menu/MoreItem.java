/*
 * Immutable value holder for one menu entry: an icon resource, an optional tint colour and a title
 * resource. Equality, hashing and the text form all cover the same three fields, so two items
 * built from the same values compare equal and can stand in for each other as map keys or list
 * entries.
 */
package com.qualania.algo.ui.main.menu;

import java.util.Objects;

public final class MoreItem {

    private final int iconResId;
    /**
     * Boxed, so it can be null; equals and hashCode both handle the null case explicitly.
     */
    private final Integer iconTintColor;
    private final int titleResId;

    public MoreItem(int iconResId, Integer iconTintColor, int titleResId) {
        this.iconResId = iconResId;
        this.iconTintColor = iconTintColor;
        this.titleResId = titleResId;
    }

    public final int getIconResId() { return iconResId; }

    public final Integer getIconTintColor() { return iconTintColor; }

    public final int getTitleResId() { return titleResId; }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MoreItem)) return false;
        MoreItem item = (MoreItem) other;
        if (iconResId != item.iconResId) return false;
        if (!Objects.equals(iconTintColor, item.iconTintColor)) return false;
        return titleResId == item.titleResId;
    }

    @Override
    public int hashCode() {
        int result = iconResId;
        // A null tint adds 0, so for iconResId 1, no tint and titleResId 2 the hash is
        // (1*31+0)*31+2 = 963.
        result = 31 * result + (iconTintColor == null ? 0 : iconTintColor.hashCode());
        result = 31 * result + titleResId;
        return result;
    }

    @Override
    public String toString() {
        return "MoreItem(iconResId=" + iconResId + ", iconTintColor=" + iconTintColor + ", titleResId=" + titleResId + ")";
    }

}
