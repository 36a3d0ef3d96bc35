/*
 * Fetches the device location with the app context, which must already be set.
 */
package com.qualania.algo.manager

import android.location.Location

private suspend fun performConditionLocation(): Location? {
    val appContext = RoutineManager.appContext!!
    return TaskManager.Location.getDeviceLocation(appContext)
}
