/*
 * Immutable description of one menu row: icon and title resources, the color states used to tint
 * them, and whether the row is enabled. Equality and hashing cover all four fields.
 */
package com.qualania.algo.ui.main.routine.more.model2;

import android.content.res.ColorStateList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RoutineMoreItem {
    private final ColorStateList colorStateList;
    private final int iconResId;
    private final boolean isEnabled;
    private final int titleResId;

    /**
     * colorStateList must be non-null, or the check throws.
     */
    public RoutineMoreItem(int iconResId, int titleResId, ColorStateList colorStateList, boolean isEnabled) {
        Intrinsics.checkNotNullParameter(colorStateList, "colorStateList");
        this.iconResId = iconResId;
        this.titleResId = titleResId;
        this.colorStateList = colorStateList;
        this.isEnabled = isEnabled;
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
        return this.isEnabled;
    }

    // isEnabled defaults to true when bit 8 of the mask is set
    public RoutineMoreItem(int iconResId, int titleResId, ColorStateList colorStateList, boolean isEnabled, int mask, DefaultConstructorMarker marker) {
        // Example: mask 8 with isEnabled false gives an enabled item, while mask 0 keeps the
        // passed value. Other mask bits are ignored, and the marker is unused.
        this(iconResId, titleResId, colorStateList, (mask & 8) != 0 ? true : isEnabled);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RoutineMoreItem)) {
            return false;
        }
        RoutineMoreItem routineMoreItem = (RoutineMoreItem) obj;
        if (this.iconResId != routineMoreItem.iconResId) {
            return false;
        }
        if (this.titleResId != routineMoreItem.titleResId) {
            return false;
        }
        // Intrinsics.areEqual null-checks the first value and then delegates to its equals.
        if (!Intrinsics.areEqual(this.colorStateList, routineMoreItem.colorStateList)) {
            return false;
        }
        return this.isEnabled == routineMoreItem.isEnabled;
    }

    @Override
    public int hashCode() {
        // Example: iconResId 1, titleResId 2, color hash 3 and enabled give ((1*31+2)*31+3)*31+1 =
        // 31807. Large resource ids wrap under Java int arithmetic.
        int hashCode = ((((this.iconResId * 31) + this.titleResId) * 31) + this.colorStateList.hashCode()) * 31;
        boolean z = this.isEnabled;
        return hashCode + (z ? 1 : 0);
    }

    @Override
    public String toString() {
        return "RoutineMoreItem(iconResId=" + this.iconResId + ", titleResId=" + this.titleResId + ", colorStateList=" + this.colorStateList + ", isEnabled=" + this.isEnabled + ')';
    }
}
