package com.qualania.algo.ui.main.routine.routinenew

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.widget.TextView
import com.qualania.algo.R
import com.qualania.algo.custom.ClearableTextInputEditText
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothItem
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothTriggerItem
import com.qualania.algo.model.routine.task.connectivity.nfc.NfcItem
import com.qualania.algo.model.routine.task.connectivity.nfc.NfcTriggerItem
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiItem
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiTriggerItem
import com.qualania.algo.ui.main.routine.routinenew.nfcdetail.NfcDetailFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo
import com.qualania.algo.ui.settle

@RunWith(RobolectricTestRunner::class)
class ConnectivityPagesTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    private val app = RuntimeEnvironment.getApplication()
    private val connectivity = app.getSystemService(ConnectivityManager::class.java)

    /** The phone joins the network named ssid: the Wi-Fi info and the callbacks the service registered hear of it. */
    private fun join(ssid: String) {
        shadowOf(app.getSystemService(WifiManager::class.java))
            .setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID(ssid) })
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        settle(300)
    }

    @Test
    fun wifiConnectionToATypedNetworkTurnsBluetoothOff() {
        val bluetooth = BluetoothAdapter.getDefaultAdapter()
        shadowOf(bluetooth).setState(BluetoothAdapter.STATE_ON)
        val run = RoutineRun()
        try {
            val editor = run.newRoutine().apply { grantAll() }
            val page = editor.add(0, R.string.common_task_type_wifi, R.string.common_sub_type_wifi_ap_connection_trigger)
            editor.find<ClearableTextInputEditText>(page!!.requireView()).setText("Home")
            editor.done()
            editor.add(0, R.string.common_task_type_bluetooth, R.string.common_sub_type_bluetooth_disable_action)
            val item = editor.tasks.first() as WifiTriggerItem
            assertEquals(listOf(WifiItem.SubType.AP_CONNECTION, "Home"), listOf(item.subType, item.connectedSsid))

            val routine = run.save(editor, "Home")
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
    fun bluetoothTriggerForAPairedDevice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val device = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(device).setName("Car")
        shadowOf(adapter).setBondedDevices(setOf(device))
        shadowOf(adapter).setEnabled(true)
        val editor = EditorPages()
        editor.add(0, R.string.common_task_type_bluetooth, R.string.common_sub_type_bluetooth_device_connection_trigger)
        editor.clickText("Car")
        editor.done()
        val item = editor.tasks.single() as BluetoothTriggerItem
        assertEquals(BluetoothItem.SubType.DEVICE_CONNECTION, item.subType)
        assertEquals("00:11:22:33:44:55", item.connectedDeviceAddress)
    }

    @Test
    fun nfcTagTriggerWithTheWrittenTagId() {
        val editor = EditorPages()
        val page = editor.add(0, R.string.common_task_type_nfc, R.string.common_sub_type_nfc_private_tag_trigger) as NfcDetailFragment
        assertFalse(page.requireView().findViewById<TextView>(R.id.mb_positive).isEnabled)
        // A tag held to the phone goes to the page; this one cannot be written.
        val tag = Tag.createMockTag(byteArrayOf(1, 2, 3), intArrayOf(), arrayOf(), 0L)
        editor.controller.newIntent(Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag))
        editor.idle()
        assertEquals(editor.activity.getString(R.string.fragment_task_detail_nfc_write_protected),
            page.requireView().findViewById<TextView>(R.id.tv_desc).text.toString())
        page.onNfcTagRead("tag-1")
        assertTrue(page.requireView().findViewById<TextView>(R.id.mb_positive).isEnabled)
        editor.done()
        val item = editor.tasks.single() as NfcTriggerItem
        assertEquals(NfcItem.SubType.TAG_PRIVATE, item.subType)
        assertEquals("tag-1", item.privateTagId)
    }
}
