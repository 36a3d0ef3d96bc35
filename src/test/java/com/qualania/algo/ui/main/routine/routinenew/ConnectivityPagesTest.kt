package com.qualania.algo.ui.main.routine.routinenew

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.widget.TextView
import com.qualania.algo.R
import com.qualania.algo.custom.ClearableTextInputEditText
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

@RunWith(RobolectricTestRunner::class)
class ConnectivityPagesTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun wifiTriggerForATypedNetwork() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val editor = EditorPages()
        val page = editor.add(0, R.string.common_task_type_wifi, R.string.common_sub_type_wifi_ap_connection_trigger)
        editor.find<ClearableTextInputEditText>(page!!.requireView()).setText("Home")
        editor.done()
        val item = editor.tasks.single() as WifiTriggerItem
        assertEquals(WifiItem.SubType.AP_CONNECTION, item.subType)
        assertEquals("Home", item.connectedSsid)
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
