/*
 * Handles a Wi-Fi connection: it records the SSID for the disconnect path, then passes two
 * triggers to the routine manager's traversal, first a general connection trigger and then one
 * that carries the SSID.
 */
package com.qualania.algo.service

import com.qualania.algo.model.routine.task.connectivity.wifi.WifiItem
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiTriggerItem
import com.qualania.algo.util.LogUtilsKt.logD

/**
 * The SSID of the last Wi-Fi connection, which the disconnect path reports.
 */
internal var connectedSsid: String? = null

suspend fun wifiConnectedCoroutine(ssid: String?, service: AlgoService) {
    logD(AlgoService.logTag, "onWifiConnected ($ssid)")
    // A null SSID overwrites any earlier one.
    connectedSsid = ssid

    val triggerItem =
        WifiTriggerItem(WifiItem.SubType.CONNECTION)
    service.routineManager.traversalItem(triggerItem)

    val apTriggerItem =
        WifiTriggerItem(WifiItem.SubType.AP_CONNECTION)
    apTriggerItem.connectedSsid = ssid
    service.routineManager.traversalItem(apTriggerItem)
}
