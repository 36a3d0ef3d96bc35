/*
 * Turns each location result from the Play services location callback into a location trigger and
 * runs it through the routine manager's traversal on the service's lifecycle scope.
 */
package com.qualania.algo.service

import androidx.lifecycle.lifecycleScope
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.qualania.algo.model.routine.task.location.location.LocationTriggerItem
import kotlinx.coroutines.launch

class LocationUpdatesCallback internal constructor(
    private val service: AlgoService
) : LocationCallback() {

    override fun onLocationResult(locationResult: LocationResult) {
        super.onLocationResult(locationResult)

        // The callback returns at once; the coroutine is cancelled along with the service's
        // lifecycle.
        service.lifecycleScope.launch {
            val triggerItem = LocationTriggerItem(null)
            // Only the batch's last location is used.
            triggerItem.latitude = locationResult.lastLocation.latitude
            triggerItem.longitude = locationResult.lastLocation.longitude
            service.routineManager.traversalItem(triggerItem)
        }
    }
}
