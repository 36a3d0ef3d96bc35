/*
 * Builds Wi-Fi, Bluetooth and NFC trigger routines in the editor through EditorPages and
 * RoutineRun, saves them from the routine tab, then feeds Robolectric's shadows the system event
 * each trigger waits for and checks what the action changed. The three tests that run a routine
 * first deliver a non-matching event (another SSID, another device address, another tag's message)
 * and assert the routine is still RUNNING, then deliver the matching one and wait for it to
 * finish. The Bluetooth selection test instead recreates the editor with its sheet open. System
 * service shadows are shared across a test, so every test ends in a finally block that closes the
 * run or destroys the editor's activity.
 */
package com.qualania.algo.ui.main.routine.routinenew

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.nfc.INfcTag
import android.nfc.NdefMessage
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.nfc.tech.TagTechnology
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.qualania.algo.R
import com.qualania.algo.custom.ClearableTextInputEditText
import com.qualania.algo.manager.TaskManager
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothItem
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothTriggerItem
import com.qualania.algo.model.routine.task.connectivity.nfc.NfcItem
import com.qualania.algo.model.routine.task.connectivity.nfc.NfcTriggerItem
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiItem
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiTriggerItem
import com.qualania.algo.ui.feature.NfcTriggerActivity
import com.qualania.algo.ui.main.routine.routinenew.nfcdetail.NfcDetailFragment
import com.qualania.algo.ui.main.routine.routinenew.tasksheet.TaskSheetFragment
import com.qualania.algo.ui.resetApp
import com.qualania.algo.ui.settle
import com.qualania.algo.ui.waitUntil
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo

/** Connectivity and NFC routines made in the editor, saved from the routine tab and run on their events. */
@RunWith(RobolectricTestRunner::class)
class ConnectivityPagesTest {
    /**
     * The Robolectric application, whose system service shadows the tests set and read.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Its shadow keeps the network callbacks the app registered, which join calls directly.
     */
    private val connectivity = app.getSystemService(ConnectivityManager::class.java)

    /** The phone joins the network named ssid: the Wi-Fi info and the callbacks the service registered hear of it. */
    private fun join(ssid: String) {
        // The SSID is set on the Wi-Fi info first, so any callback that reads it on onAvailable
        // sees the new network.
        shadowOf(app.getSystemService(WifiManager::class.java))
            .setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID(ssid) })
        // Every registered callback hears of the active network; activeNetwork must be non-null in
        // Robolectric for this to work.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        settle(300)
    }

    @Test
    fun wifiConnectionToATypedNetworkTurnsBluetoothOff() {
        // Bluetooth starts on so the disable action has a visible change to make.
        val bluetooth = BluetoothAdapter.getDefaultAdapter()
        shadowOf(bluetooth).setState(BluetoothAdapter.STATE_ON)
        val run = RoutineRun()
        try {
            val editor = run.newRoutine().apply { grantAll() }
            // add returns the page it opened; the first text field found in it takes the SSID.
            val page = editor.add(0, R.string.common_task_type_wifi, R.string.common_sub_type_wifi_ap_connection_trigger)
            editor.find<ClearableTextInputEditText>(page!!.requireView()).setText("Home")
            editor.done()
            // The action is added after the trigger is done, so tasks.first() is still the
            // trigger.
            editor.add(0, R.string.common_task_type_bluetooth, R.string.common_sub_type_bluetooth_disable_action)
            val item = editor.tasks.first() as WifiTriggerItem
            assertEquals(listOf(WifiItem.SubType.AP_CONNECTION, "Home"), listOf(item.subType, item.connectedSsid))

            val routine = run.save(editor, "Home")
            // A join before the service registers its callback would go unheard.
            waitUntil("the service's network callback") { shadowOf(connectivity).networkCallbacks.isNotEmpty() }
            // Another network leaves the routine waiting.
            join("Work")
            assertEquals(RoutineItem.State.RUNNING, routine.state)
            join("Home")
            run.awaitDone(routine)
            assertEquals(BluetoothAdapter.STATE_OFF, bluetooth.state)
        } finally {
            run.close()
        }
    }

    @Test
    fun bluetoothConnectionOfAPairedDeviceTurnsWifiOff() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // A bonded device named Car; the page lists paired devices by name, and the trigger keeps
        // the chosen one's address.
        val device = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(device).setName("Car")
        shadowOf(adapter).setBondedDevices(setOf(device))
        shadowOf(adapter).setEnabled(true)
        val wifi = app.getSystemService(WifiManager::class.java).apply { isWifiEnabled = true }
        val run = RoutineRun()
        try {
            val editor = run.newRoutine().apply { grantAll() }
            editor.add(0, R.string.common_task_type_bluetooth, R.string.common_sub_type_bluetooth_device_connection_trigger)
            editor.clickText("Car")
            editor.done()
            editor.add(0, R.string.common_task_type_wifi, R.string.common_sub_type_wifi_disable_action)
            val item = editor.tasks.first() as BluetoothTriggerItem
            assertEquals(listOf(BluetoothItem.SubType.DEVICE_CONNECTION, "00:11:22:33:44:55"), listOf(item.subType, item.connectedDeviceAddress))

            val routine = run.save(editor, "Car")
            fun connect(address: String) {
                // The broadcast the system sends when a device links up, carrying the device as
                // its extra.
                app.sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(address)))
                settle(300)
            }
            // Broadcasts sent before the receiver is registered would be lost.
            waitUntil("the service's Bluetooth receiver") { run.listensTo(BluetoothDevice.ACTION_ACL_CONNECTED) }
            // An address that differs from the chosen one only in its last byte leaves the routine
            // RUNNING.
            connect("00:11:22:33:44:66")
            assertEquals(RoutineItem.State.RUNNING, routine.state)
            connect("00:11:22:33:44:55")
            run.awaitDone(routine)
            assertFalse(wifi.isWifiEnabled)
        } finally {
            run.close()
        }
    }

    @Test
    fun bluetoothDeviceChosenBeforeTheScreenTurnsStaysChosen() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val car = adapter.getRemoteDevice("00:11:22:33:44:55").also { shadowOf(it).setName("Car") }
        val bike = adapter.getRemoteDevice("00:11:22:33:44:66").also { shadowOf(it).setName("Bike") }
        shadowOf(adapter).setBondedDevices(linkedSetOf(car, bike))
        shadowOf(adapter).setEnabled(true)
        val editor = EditorPages().apply { grantAll() }
        try {
            editor.add(0, R.string.common_task_type_bluetooth, R.string.common_sub_type_bluetooth_device_connection_trigger)
            editor.clickText("Bike")
            // recreate hands back the new activity, so the sheet is looked up by tag there and not
            // in the old one.
            val turned = editor.controller.recreate().get()
            editor.idle()
            val sheet = turned.supportFragmentManager.findFragmentByTag(TaskSheetFragment.fragmentTag) as TaskSheetFragment
            val done = sheet.childFragmentManager.findFragmentById(R.id.fcv_container)!!.requireView().findViewById<View>(R.id.mb_positive)
            assertTrue(done.isEnabled)
            done.performClick()
            editor.idle()
            // The item added on done carries Bike's address, not Car's, though Car is listed
            // first.
            val item = (turned.adapterView as RoutineTaskModel).taskItems.first() as BluetoothTriggerItem
            assertEquals("00:11:22:33:44:66", item.connectedDeviceAddress)
        } finally {
            // No RoutineRun here, so the editor's activity is torn down and the shared state reset
            // directly.
            editor.controller.pause().stop().destroy()
            resetApp()
        }
    }

    /** A writable NDEF tag held to the phone; the NFC service's side of it keeps what is written. */
    private fun writableTag(written: MutableList<NdefMessage>): Tag {
        // Every call to the tag's service lands here; each message passed to ndefWrite as its
        // second argument is recorded, int methods return 0, boolean ones true, and the rest null.
        val service = Proxy.newProxyInstance(INfcTag::class.java.classLoader, arrayOf(INfcTag::class.java)) { _, method, args ->
            if (method.name == "ndefWrite") written += args[1] as NdefMessage
            when (method.returnType) {
                Int::class.javaPrimitiveType -> 0
                Boolean::class.javaPrimitiveType -> true
                else -> null
            }
        } as INfcTag
        // Extras that Ndef reads for the tag: a 1024-byte maximum and read-write mode.
        val ndef = Bundle().apply { putInt("ndefmaxlength", 1024); putInt("ndefcardstate", Ndef.NDEF_MODE_READ_WRITE); putInt("ndeftype", 2) }
        // Robolectric's connect() only marks the technology object connected; the tag side is marked here.
        return Tag(byteArrayOf(4, 5, 6), intArrayOf(TagTechnology.NDEF), arrayOf(ndef), 1, 0L, service)
            .apply { setConnectedTechnology(TagTechnology.NDEF) }
    }

    @Test
    fun nfcTagWrittenInTheEditorFiresItsRoutineAndAnotherTagDoesNot() {
        val wifi = app.getSystemService(WifiManager::class.java).apply { isWifiEnabled = true }
        val run = RoutineRun()
        try {
            val editor = run.newRoutine().apply { grantAll() }
            // The private-tag page keeps done disabled until a tag has been written.
            val page = editor.add(0, R.string.common_task_type_nfc, R.string.common_sub_type_nfc_private_tag_trigger) as NfcDetailFragment
            assertFalse(page.requireView().findViewById<TextView>(R.id.mb_positive).isEnabled)
            fun hold(tag: Tag) {
                // Delivers a tag discovery to the running editor activity through onNewIntent.
                editor.controller.newIntent(Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag))
                editor.idle()
            }
            // A tag that cannot be written is refused; a writable one gets the routine's new id.
            hold(Tag.createMockTag(byteArrayOf(1, 2, 3), intArrayOf(), arrayOf(), 0L))
            // A mock tag offering no technologies cannot be written, and the page says so.
            assertEquals(editor.activity.getString(R.string.fragment_task_detail_nfc_write_protected),
                page.requireView().findViewById<TextView>(R.id.tv_desc).text.toString())
            val written = mutableListOf<NdefMessage>()
            hold(writableTag(written))
            // After a successful write, done becomes enabled.
            assertTrue(page.requireView().findViewById<TextView>(R.id.mb_positive).isEnabled)
            editor.done()
            editor.add(0, R.string.common_task_type_wifi, R.string.common_sub_type_wifi_disable_action)
            val item = editor.tasks.first() as NfcTriggerItem
            assertEquals(NfcItem.SubType.TAG_PRIVATE, item.subType)
            // The trigger's private id is the MIME payload of the one message written, which ties
            // the tag to this routine.
            assertEquals(item.privateTagId, TaskManager.Nfc.getPayloadAsMimeMedia(written.single()))

            val routine = run.save(editor, "Tag")
            fun read(message: NdefMessage) {
                // Only create is run on NfcTriggerActivity, with the NDEF intent as the system
                // would send it.
                Robolectric.buildActivity(NfcTriggerActivity::class.java, Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                    .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, arrayOf(message))).create()
                settle(300)
            }
            // A message of this package carrying another payload leaves the routine RUNNING.
            read(TaskManager.Nfc.newNdefMessage(app.packageName, "another-tag"))
            assertEquals(RoutineItem.State.RUNNING, routine.state)
            // The message written by the editor fires the routine, whose Wi-Fi disable action
            // turns Wi-Fi off.
            read(written.single())
            run.awaitDone(routine)
            assertFalse(wifi.isWifiEnabled)
        } finally {
            run.close()
        }
    }
}
