/*
 * Turns a Bluetooth broadcast into trigger items and feeds each one to the routine manager's
 * traversal. A null intent or the receiver's initial sticky broadcast is dropped, so only live
 * changes fire triggers. Connect and disconnect events each fire a device-specific trigger
 * carrying the device name and address, then a generic one. Adapter state changes fire enable or
 * disable.
 */
package com.qualania.algo.service

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent

import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothItem
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothTriggerItem

class BluetoothTriggerHandler(
	private val intent: Intent?,
	private val receiver: AlgoService.BluetoothStateReceiver,
	private val service: AlgoService
) {

	suspend fun run() {
		if (intent == null) return
		if (receiver.isInitialStickyBroadcast) return

		when (intent.action) {
			BluetoothDevice.ACTION_ACL_CONNECTED -> {
				// The device may be null, and then the trigger's name and address stay null.
				val device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE) as BluetoothDevice?
				val deviceConnectionTriggerItem = BluetoothTriggerItem(BluetoothItem.SubType.DEVICE_CONNECTION)
				deviceConnectionTriggerItem.connectedDeviceName = device?.name
				deviceConnectionTriggerItem.connectedDeviceAddress = device?.address
				service.routineManager.traversalItem(deviceConnectionTriggerItem)
				// The device-specific trigger is traversed before the generic connection trigger,
				// which carries no device details.
				service.routineManager.traversalItem(BluetoothTriggerItem(BluetoothItem.SubType.CONNECTION))
			}
			BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
				val device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE) as BluetoothDevice?
				val deviceDisconnectionTriggerItem = BluetoothTriggerItem(BluetoothItem.SubType.DEVICE_DISCONNECTION)
				deviceDisconnectionTriggerItem.connectedDeviceName = device?.name
				deviceDisconnectionTriggerItem.connectedDeviceAddress = device?.address
				service.routineManager.traversalItem(deviceDisconnectionTriggerItem)
				service.routineManager.traversalItem(BluetoothTriggerItem(BluetoothItem.SubType.DISCONNECTION))
			}
			BluetoothAdapter.ACTION_STATE_CHANGED -> {
				// A missing state extra yields -1, which matches no branch and fires nothing, as
				// do the turning-on and turning-off states.
				when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)) {
					BluetoothAdapter.STATE_ON -> {
						service.routineManager.traversalItem(BluetoothTriggerItem(BluetoothItem.SubType.ENABLE))
					}
					BluetoothAdapter.STATE_OFF -> {
						service.routineManager.traversalItem(BluetoothTriggerItem(BluetoothItem.SubType.DISABLE))
					}
				}
			}
			else -> {
			}
		}
	}

}
