/*
 * Maps a headset plug broadcast to a plug or unplug trigger for the routine manager, skipping null
 * intents and the initial sticky broadcast.
 */
package com.qualania.algo.service

import android.content.Intent

import com.qualania.algo.model.routine.task.connectivity.headset.HeadsetItem
import com.qualania.algo.model.routine.task.connectivity.headset.HeadsetTriggerItem

class HeadsetTriggerHandler(
	private val intent: Intent?,
	private val receiver: AlgoService.HeadsetPlugReceiver,
	private val service: AlgoService
) {

	suspend fun run() {
		if (intent == null) return
		if (receiver.isInitialStickyBroadcast) return

		if (intent.action == Intent.ACTION_HEADSET_PLUG) {
			// State 1 fires plug and 0 fires unplug; a missing extra gives -1 and fires nothing.
			when (intent.getIntExtra("state", -1)) {
				1 -> {
					service.routineManager.traversalItem(HeadsetTriggerItem(HeadsetItem.SubType.PLUG))
				}
				0 -> {
					service.routineManager.traversalItem(HeadsetTriggerItem(HeadsetItem.SubType.UNPLUG))
				}
			}
		}
	}

}
