/*
 * Handles an alarm that keeps AlgoService running. On the matching action it re-registers the
 * alarm with the request code saved in shared preferences, then starts the service as a foreground
 * service.
 */
package com.qualania.algo.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.content.ContextCompat

import com.qualania.algo.service.AlgoService
import com.qualania.algo.util.AppUtils
import com.qualania.algo.util.SharedPrefUtils

class UndeadServiceAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        context?.let { _context ->
            intent?.let { _intent ->
                if (_intent.action != "com.qualania.algo.ACTION_UNDEAD_SERVICE_ALARM") {
                    return
                }

                val requestCode = SharedPrefUtils.INSTANCE.getUndeadServiceAlarmRequestCode()
                // Re-registering comes before the service start, so a failure in
                // startForegroundService cannot skip the next registration.
                AppUtils.registerUndeadServiceAlarmReceiver(_context, requestCode)

                ContextCompat.startForegroundService(_context, Intent(_context, AlgoService::class.java))
            }
        }
    }
}
