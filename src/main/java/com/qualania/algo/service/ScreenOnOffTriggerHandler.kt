/*
 * Fires an on or off screen trigger through the routine manager for each screen-on or screen-off
 * broadcast; a null intent or the initial sticky broadcast fires nothing.
 */
package com.qualania.algo.service

import android.content.Intent

import com.qualania.algo.model.routine.task.screen.screenonoff.ScreenOnOffItem
import com.qualania.algo.model.routine.task.screen.screenonoff.ScreenOnOffTriggerItem

class ScreenOnOffTriggerHandler(
	private val intent: Intent?,
	private val receiver: AlgoService.ScreenStateReceiver,
	private val service: AlgoService
) {

	suspend fun run() {
		if (intent == null) return
		if (receiver.isInitialStickyBroadcast) return

		// Other actions fall through without effect.
		when (intent.action) {
			Intent.ACTION_SCREEN_ON -> {
				service.routineManager.traversalItem(ScreenOnOffTriggerItem(ScreenOnOffItem.SubType.ON))
			}
			Intent.ACTION_SCREEN_OFF -> {
				service.routineManager.traversalItem(ScreenOnOffTriggerItem(ScreenOnOffItem.SubType.OFF))
			}
		}
	}

}
