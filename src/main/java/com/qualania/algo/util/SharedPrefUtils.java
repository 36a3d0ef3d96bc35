/*
 * Keeps a premium flag and an alarm request code in one private preferences file behind a
 * singleton. Call initialize first: until then each getter returns false or 0, and each setter
 * does nothing.
 */
package com.qualania.algo.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefUtils {
    public static final SharedPrefUtils INSTANCE = new SharedPrefUtils();

    private static final String PREF_NAME = "algoPref";

    private static final String PREF_IS_PREMIUM_ENABLED = "pref_is_premium_enabled";
    private static final String PREF_UNDEAD_ALARM_REQUEST_CODE = "pref_undead_alarm_request_code";

    /**
     * Static, so every caller shares the handle that initialize sets, and it stays null until
     * initialize runs.
     */
    private static SharedPreferences sharedPref;

    private SharedPrefUtils() {}

    public final void initialize(Context context) {
        sharedPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public final boolean isPremiumEnabled() {
        return sharedPref != null ? sharedPref.getBoolean(PREF_IS_PREMIUM_ENABLED, false) : false;
    }

    public final void setPremiumEnabled(boolean enabled) {
        if (sharedPref != null) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean(PREF_IS_PREMIUM_ENABLED, enabled);
            // apply updates the in-memory values at once, so a later get sees the new value while
            // the disk write finishes in the background.
            editor.apply();
        }
    }

    public final int getUndeadServiceAlarmRequestCode() {
        return sharedPref != null ? sharedPref.getInt(
            PREF_UNDEAD_ALARM_REQUEST_CODE,
            0
        ) : 0;
    }

    public final void setUndeadServiceAlarmRequestCode(int code) {
        if (sharedPref != null) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt(PREF_UNDEAD_ALARM_REQUEST_CODE, code);
            editor.apply();
        }
    }
}
