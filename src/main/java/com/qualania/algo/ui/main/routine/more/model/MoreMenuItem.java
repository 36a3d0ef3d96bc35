/*
 * Value describing one menu row: icon and title resources, a ColorStateList used for tinting, and
 * an enabled flag. equals, hashCode and toString all cover the same four fields, so two items that
 * differ only in the enabled flag are not equal.
 */
package com.qualania.algo.ui.main.routine.more.model;

import android.content.res.ColorStateList;

import java.util.Objects;

public final class MoreMenuItem {

    private final int iconResId;
    private final int titleResId;
    private final ColorStateList colorStateList;
    private boolean enabled;

    public MoreMenuItem(int iconResId, int titleResId, ColorStateList colorStateList, boolean isEnabled) {
        this.iconResId = iconResId;
        this.titleResId = titleResId;
        this.colorStateList = colorStateList;
        this.enabled = isEnabled;
    }

    public final ColorStateList getColorStateList() {
        return this.colorStateList;
    }

    public final int getIconResId() {
        return this.iconResId;
    }

    public final int getTitleResId() {
        return this.titleResId;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }


    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MoreMenuItem)) return false;
        MoreMenuItem item = (MoreMenuItem) other;
        if (this.iconResId != item.iconResId) return false;
        if (this.titleResId != item.titleResId) return false;
        // Objects.equals lets the colour list be null on either side.
        if (!Objects.equals(this.colorStateList, item.colorStateList)) return false;
        return this.enabled == item.enabled;
    }

    @Override
    public int hashCode() {
        int result = this.iconResId;
        result = 31 * result + this.titleResId;
        result = 31 * result + Objects.hashCode(this.colorStateList);
        // The flag counts as 1 or 0, so for icon 1, title 2, a null colour list and enabled true
        // the hash is ((1*31+2)*31+0)*31+1 = 31714.
        result = 31 * result + (this.enabled ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MoreItem(iconResId=" + this.iconResId +
                ", titleResId=" + this.titleResId +
                ", colorStateList=" + this.colorStateList +
                ", isEnabled=" + this.enabled +
                ")";
    }

}
