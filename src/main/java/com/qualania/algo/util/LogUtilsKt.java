/*
 * Static helpers forward logD and logE to the d and e methods of the LogUtils singleton.
 */
package com.qualania.algo.util;

public final class LogUtilsKt {
    public static final void logD(String tag, String message) {
        LogUtils.INSTANCE.d(tag, message);
    }

    public static final void logE(String tag, String message) {
        LogUtils.INSTANCE.e(tag, message);
    }
}
