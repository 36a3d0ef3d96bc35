/*
 * On device boot, starts AlgoService as a foreground service, but only when the user's auto-start
 * setting in the default shared preferences is on.
 */
package com.qualania.algo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.qualania.algo.R;
import com.qualania.algo.service.AlgoService;

import kotlin.jvm.internal.Intrinsics;

public final class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) return;
        // Ignores any other action that might be delivered to this receiver.
        if (!Intrinsics.areEqual(intent.getAction(), "android.intent.action.BOOT_COMPLETED")) return;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String key = context.getString(R.string.key_settings_auto_start);
        // Defaults to false, so the service does not start until the setting has been turned on.
        boolean isOn = preferences.getBoolean(key, false);
        if (isOn) {
            ContextCompat.startForegroundService(context, new Intent(context, AlgoService.class));
        }
    }
}
