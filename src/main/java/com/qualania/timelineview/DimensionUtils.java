/*
 * Converts a dp value to whole pixels using the context's display metrics.
 */
package com.qualania.timelineview;

import android.content.Context;
import android.util.TypedValue;

public final class DimensionUtils {
    public static final DimensionUtils INSTANCE = new DimensionUtils();

    private DimensionUtils() {}

    public final int dpToPx(Context context, int dp) {
        // The cast truncates: 3 dp at density 1.5 gives 4.5, which is returned as 4.
        return (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp, context.getResources().getDisplayMetrics()
        );
    }
}
