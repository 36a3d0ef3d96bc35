package com.qualania.algo.service

import com.qualania.algo.model.routine.task.connectivity.wifi.WifiItem
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiTriggerItem
import com.qualania.algo.util.LogUtilsKt.logD

/**
 * Mirrors the connect path: DISCONNECTION first, then AP_DISCONNECTION.
 */
suspend fun wifiDisconnectedCoroutine(service: AlgoService) {
    logD(AlgoService.logTag, "onWifiDisconnected")

    val triggerItem =
        WifiTriggerItem(WifiItem.SubType.DISCONNECTION)
    service.routineManager.traversalItem(triggerItem)

    // The SSID is that of the connection just lost, as the connect path recorded it.
    val apTriggerItem =
        WifiTriggerItem(WifiItem.SubType.AP_DISCONNECTION)
    apTriggerItem.connectedSsid = connectedSsid
    service.routineManager.traversalItem(apTriggerItem)
}
