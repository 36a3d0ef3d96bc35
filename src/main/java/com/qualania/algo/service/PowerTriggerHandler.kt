/*
 * Converts power connect and disconnect broadcasts into power trigger items traversed by the
 * routine manager, ignoring a null context or intent and the initial sticky broadcast. On
 * connection it reads the charger type, fires two source-specific triggers for it, then always
 * fires the generic plug trigger.
 */
package com.qualania.algo.service

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

import com.qualania.algo.model.routine.task.powerandbattery.power.PowerItem
import com.qualania.algo.model.routine.task.powerandbattery.power.PowerTriggerItem

class PowerTriggerHandler(
	private val context: Context?,
	private val intent: Intent?,
	private val receiver: AlgoService.PowerStateReceiver,
	private val service: AlgoService
) {

	suspend fun run() {
		if (context == null || intent == null) return
		if (receiver.isInitialStickyBroadcast) return

		when (intent.action) {
			Intent.ACTION_POWER_CONNECTED -> {
				// Registering with a null receiver does not subscribe; it only returns the current
				// sticky battery-changed intent, or null if there is none.
				val batteryIntent = context.registerReceiver(
					null,
					IntentFilter(Intent.ACTION_BATTERY_CHANGED)
				)
				val plugged = batteryIntent?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)

				// A null battery intent or an unknown plug type matches no branch, so only the
				// generic plug trigger fires.
				if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
					service.routineManager.traversalItem(PowerTriggerItem(PowerItem.SubType.PLUG_AC))
					service.routineManager.traversalItem(PowerTriggerItem(PowerItem.SubType.AC_PLUG))
				} else if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
					service.routineManager.traversalItem(PowerTriggerItem(PowerItem.SubType.PLUG_USB))
					service.routineManager.traversalItem(PowerTriggerItem(PowerItem.SubType.USB_PLUG))
				} else if (plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
					service.routineManager.traversalItem(PowerTriggerItem(PowerItem.SubType.PLUG_WIRELESS))
					service.routineManager.traversalItem(PowerTriggerItem(PowerItem.SubType.WIRELESS_PLUG))
				}
				service.routineManager.traversalItem(PowerTriggerItem(PowerItem.SubType.PLUG))
			}
			Intent.ACTION_POWER_DISCONNECTED -> {
				service.routineManager.traversalItem(PowerTriggerItem(PowerItem.SubType.UNPLUG))
			}
			else -> {

			}
		}
	}

}
