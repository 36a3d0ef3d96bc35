/*
 * Exposes one int constant that is assigned in a static initializer.
 */
package com.qualania.timelineview;

public final class TimelineViewIds {
    public static final int iconResId;

    static {
        iconResId = 2131230963;
    }
}
