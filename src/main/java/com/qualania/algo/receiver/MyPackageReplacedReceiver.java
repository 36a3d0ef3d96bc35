/*
 * Restarts AlgoService as a foreground service after this app's own package is replaced by an
 * update.
 */
package com.qualania.algo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.qualania.algo.service.AlgoService;

import kotlin.jvm.internal.Intrinsics;

public final class MyPackageReplacedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) return;
        if (Intrinsics.areEqual(intent.getAction(), "android.intent.action.MY_PACKAGE_REPLACED")) {
            // ContextCompat uses startForegroundService on API 26 and later, and startService on
            // older versions.
            ContextCompat.startForegroundService(context, new Intent(context, AlgoService.class));
        }
    }
}
