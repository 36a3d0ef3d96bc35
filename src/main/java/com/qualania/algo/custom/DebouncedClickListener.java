/*
 * Wraps a click handler so that onSingleClick runs only for clicks spaced more than 600 ms apart.
 */
package com.qualania.algo.custom;

import android.os.SystemClock;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    public static final Companion Companion = new Companion(null);

    public abstract void onSingleClick(View v);

    private long lastClickTime = 0;

    // Clicks within 600 ms of the previous one are ignored.
    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();

        final long deltaTime = now - lastClickTime;
        // Stored before the check, so ignored clicks also restart the window: clicks at 1000, 1500
        // and 2000 ms let only the first one through.
        lastClickTime = now;
        if (deltaTime <= 600) {
            return;
        }

        if (v != null) {
            onSingleClick(v);
        }
    }

    public static final class Companion {
        private Companion() { }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
