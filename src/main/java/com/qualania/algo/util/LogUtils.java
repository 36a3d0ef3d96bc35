/*
 * Provides a singleton with debug and error logging methods whose bodies ignore their arguments.
 */
package com.qualania.algo.util;

public final class LogUtils {
    public static final LogUtils INSTANCE = new LogUtils();

    private LogUtils() {}

    public final void d(String tag, String message) {
        // No-op.
    }

    public final void e(String tag, String message) {
        // No-op.
    }
}
