/*
 * Receives geofence transition broadcasts and forwards each triggering geofence to the routine
 * engine. After checking the action, it decodes the intent with GeofencingEvent. An event with an
 * error is logged with its error code and dropped. Otherwise each triggering geofence's request id
 * is wrapped in a GeofenceTriggerItem and passed to RoutineManager.traversalItem, each in its own
 * coroutine on the process lifecycle scope.
 */
package com.qualania.algo.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.google.android.gms.location.GeofencingEvent
import com.qualania.algo.manager.RoutineManager
import com.qualania.algo.model.routine.task.location.geofence.GeofenceTriggerItem
import com.qualania.algo.service.AlgoService
import com.qualania.algo.util.LogUtilsKt.logE

import kotlinx.coroutines.launch

class GeofenceTriggerReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        context?.let { _context ->
            intent?.let { _intent ->
                if (_intent.action != "com.qualania.algo.ACTION_TRIGGER_GEOFENCE") {
                    return
                }

                val geofencingEvent = GeofencingEvent.fromIntent(_intent)
                if (geofencingEvent.hasError()) {
                    logE(AlgoService.logTag, "${geofencingEvent.errorCode}")
                    return
                }

                val triggeringGeofences = geofencingEvent.triggeringGeofences
                triggeringGeofences.forEach {
                    // The request id is read before launching, so each coroutine captures the id
                    // of its own geofence.
                    val requestId = it.requestId
                    (ProcessLifecycleOwner.get()).lifecycleScope.launch {
                        val trigger = GeofenceTriggerItem(null, requestId)
                        RoutineManager.traversalItem(trigger)
                    }
                }
            }
        }
    }
}
