/*
 * Fires a Wi-Fi enable or disable trigger through the routine manager on Wi-Fi state broadcasts,
 * after dropping a null intent or the initial sticky broadcast.
 */
package com.qualania.algo.service

import android.content.Intent
import android.net.wifi.WifiManager

import com.qualania.algo.model.routine.task.connectivity.wifi.WifiItem
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiTriggerItem

class WifiTriggerHandler(
	private val intent: Intent?,
	private val receiver: AlgoService.WifiStateReceiver,
	private val service: AlgoService
) {

	suspend fun run() {
		if (intent == null) return
		if (receiver.isInitialStickyBroadcast) return

		if (intent.action == WifiManager.WIFI_STATE_CHANGED_ACTION) {
			// A missing state extra defaults to unknown; that and the enabling or disabling
			// transitional states fire nothing.
			when (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {
				WifiManager.WIFI_STATE_ENABLED -> {
					service.routineManager.traversalItem(WifiTriggerItem(WifiItem.SubType.ENABLE))
				}
				WifiManager.WIFI_STATE_DISABLED -> {
					service.routineManager.traversalItem(WifiTriggerItem(WifiItem.SubType.DISABLE))
				}
			}
		}
	}

}
