package com.qualania.algo.manager

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothConditionItem
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothItem
import com.qualania.algo.model.routine.task.connectivity.mobiledata.MobileDataConditionItem
import com.qualania.algo.model.routine.task.connectivity.mobiledata.MobileDataItem
import com.qualania.algo.model.routine.task.connectivity.mobilehotspot.MobileHotspotConditionItem
import com.qualania.algo.model.routine.task.connectivity.mobilehotspot.MobileHotspotItem
import com.qualania.algo.model.routine.task.connectivity.nfc.NfcConditionItem
import com.qualania.algo.model.routine.task.connectivity.nfc.NfcItem
import com.qualania.algo.model.routine.task.location.location.LocationConditionItem
import com.qualania.algo.model.routine.task.location.location.LocationItem
import com.qualania.algo.model.routine.task.powerandbattery.power.PowerConditionItem
import com.qualania.algo.model.routine.task.powerandbattery.power.PowerItem
import com.qualania.algo.network.NetworkMonitor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.util.TimerTask

object RoutineManager : TimerTask() {

    private var version:Int? = null

    private lateinit var appContext:Context

    private object Condition {

        //
        // BLUETOOTH
        //
        fun performConditionBluetooth(routineItemId:String, bluetoothConditionItem: BluetoothConditionItem):Boolean {
            when (bluetoothConditionItem.subType) {
                // Any state from TURNING_ON onward counts as enabled, whether or not a device is
                // connected.
                BluetoothItem.SubType.BLUETOOTH_ENABLE -> {
                    val state = TaskManager.Bluetooth.getState(getAppContext()!!)
                    if (state == TaskManager.Bluetooth.State.TURNING_ON ||
                        state == TaskManager.Bluetooth.State.ON_CONNECTING ||
                        state == TaskManager.Bluetooth.State.ON_CONNECTED ||
                        state == TaskManager.Bluetooth.State.ON_DISCONNECTING ||
                        state == TaskManager.Bluetooth.State.ON_DISCONNECTED
                    ) {
                        if (bluetoothConditionItem.true_())
                            return true
                    }
                }
                BluetoothItem.SubType.BLUETOOTH_DISABLE -> {
                    val state = TaskManager.Bluetooth.getState(getAppContext()!!)
                    // TURNING_OFF already counts as disabled, so the condition can hold before the
                    // adapter is fully off.
                    if (state == TaskManager.Bluetooth.State.TURNING_OFF ||
                        state == TaskManager.Bluetooth.State.OFF
                    ) {
                        if (bluetoothConditionItem.true_())
                            return true
                    }
                }
                BluetoothItem.SubType.BLUETOOTH_IS_CONNECTED_ANY -> {
                    val state = TaskManager.Bluetooth.getState(getAppContext()!!)
                    if (state == TaskManager.Bluetooth.State.ON_CONNECTED) {
                        if (bluetoothConditionItem.true_())
                            return true
                    }
                }
                BluetoothItem.SubType.BLUETOOTH_IS_DISCONNECTED -> {
                    val state = TaskManager.Bluetooth.getState(getAppContext()!!)
                    if (state == TaskManager.Bluetooth.State.ON_DISCONNECTED) {
                        if (bluetoothConditionItem.true_())
                            return true
                    }
                }
                BluetoothItem.SubType.BLUETOOTH_IS_CONNECTED_SPECIFIC -> {
                    val state = TaskManager.Bluetooth.getState(getAppContext()!!)
                    if (state == TaskManager.Bluetooth.State.ON_CONNECTED) {
                        // Older stored items are matched by device name, newer ones by address
                        if (getVersion() != null && getVersion()!! < 1) {
                            if (TaskManager.Bluetooth.getConnectedDeviceName() ==
                                    bluetoothConditionItem.connectedDeviceName) {

                                if (bluetoothConditionItem.true_())
                                    return true
                            }
                        } else {
                            if (TaskManager.Bluetooth.getConnectedDeviceAddress() ==
                                    bluetoothConditionItem.connectedDeviceAddress) {

                                if (bluetoothConditionItem.true_())
                                    return true
                            }
                        }
                    }
                }
                BluetoothItem.SubType.BLUETOOTH_IS_DISCONNECTED_SPECIFIC -> {
                    val state = TaskManager.Bluetooth.getState(getAppContext()!!)
                    if (state == TaskManager.Bluetooth.State.ON_CONNECTED) {
                        // Unlike BLUETOOTH_IS_DISCONNECTED, this subtype only applies while some
                        // device is connected. It holds when the connected device differs from the
                        // stored one. With Bluetooth off or nothing connected, only false_() can
                        // make it true.
                        if (getVersion() != null && getVersion()!! < 1) {
                            if (TaskManager.Bluetooth.getConnectedDeviceName() !=
                                    bluetoothConditionItem.connectedDeviceName) {

                                if (bluetoothConditionItem.true_())
                                    return true
                            }
                        } else {
                            if (TaskManager.Bluetooth.getConnectedDeviceAddress() !=
                                    bluetoothConditionItem.connectedDeviceAddress) {

                                if (bluetoothConditionItem.true_())
                                    return true
                            }
                        }
                    }
                }
                else -> {}
            }
            // Reached when the subtype's state check fails, when true_() returned false, or when
            // the subtype is not handled here. The result is then whatever false_() says, so the
            // method can report true even though the state did not match.
            if (bluetoothConditionItem.false_()) return true
            return false
        }

        //
        // LOCATION
        //
        suspend fun performConditionLocation(s:String, phase:Int, location: LocationConditionItem):Boolean {
            // checkLocationCondition runs on the main thread and its result is ignored. The
            // distance check below still runs afterwards either way.
            if (location.checkCondition()){
                withContext(Dispatchers.Main) {
                    checkLocationCondition(s, phase, location)
                }
            }

            var checked:Location? = null

            if (ContextCompat.checkSelfPermission(getAppContext()!!, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Polls the GPS provider's last known fix about once a second for up to 10000 ms,
                // so roughly ten attempts. If the timeout expires, or the fine location permission
                // is missing, checked stays null and only false_() can make this true.
                withTimeoutOrNull(10000) { // 기다려서 받아오기.
                    val locationManager = getAppContext()!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    while (checked == null) {
                        checked = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                        if (checked == null) delay(1000)
                    }
                }
            }
            if (checked != null) {
                val locationCond = Location("check_location")
                // The stored latitude, longitude and radius must be non-null once a fix exists, or
                // the !! throws.
                locationCond.latitude = location.latitude!!
                locationCond.longitude = location.longitude!!

                val locationReal = Location("checked_location")
                locationReal.latitude = checked!!.latitude
                locationReal.longitude = checked!!.longitude

                when (location.subType) {
                    LocationItem.SubType.LOCATION_IS_INDICATED_ANY -> {
                        // distanceTo returns metres, so radius is compared in metres. Both
                        // comparisons are strict: with radius 100, a distance of exactly 100
                        // satisfies neither subtype.
                        if (locationCond.distanceTo(locationReal) < location.radius!!) {
                            if (location.true_())
                                return true
                        }
                    }
                    LocationItem.SubType.LOCATION_IS_NOT_INDICATED_ANY -> {
                        if (locationCond.distanceTo(locationReal) > location.radius!!) {
                            if (location.true_())
                                return true
                        }
                    }
                    else -> {}
                }
            }
            if (location.false_()) return true
            return false
        }

        //
        // MOBILE DATA
        //
        fun performConditionMobileData(routineItemId: String, mobileDataConditionItem: MobileDataConditionItem):Boolean {
            when (mobileDataConditionItem.subType) {
                MobileDataItem.SubType.MOBILE_DATA_IS_CONNECTED_ANY -> {
                    // A new NetworkMonitor is built on every check. Only the CELLULAR transport is
                    // considered, so Wi-Fi connectivity never satisfies either subtype.
                    if (NetworkMonitor(getAppContext()!!).isConnected(NetworkMonitor.NetworkType.CELLULAR)) {
                        if (mobileDataConditionItem.true_())
                            return true
                    }
                }
                MobileDataItem.SubType.MOBILE_DATA_IS_DISCONNECTED -> {
                    if (!NetworkMonitor(getAppContext()!!).isConnected(NetworkMonitor.NetworkType.CELLULAR)) {
                        if (mobileDataConditionItem.true_())
                            return true
                    }
                }
                else -> {}
            }
            if (mobileDataConditionItem.false_()) return true
            return false
        }

        //
        // MOBILE HOTSPOT
        //
        fun performConditionMobileHotspot(routineItemId: String, mobileHotspotConditionItem: MobileHotspotConditionItem):Boolean {
            when (mobileHotspotConditionItem.subType) {
                MobileHotspotItem.SubType.MOBILE_HOTSPOT_ENABLE -> {
                    val wifiApState = TaskManager.MobileHotspot.getWifiApState(getAppContext()!!)
                    // Transitional states count as their target state. ENABLING counts as enabled,
                    // and DISABLING counts as disabled.
                    if (wifiApState == TaskManager.MobileHotspot.State.ENABLING || wifiApState == TaskManager.MobileHotspot.State.ENABLED) {
                        if (mobileHotspotConditionItem.true_())
                            return true
                    }
                }
                MobileHotspotItem.SubType.MOBILE_HOTSPOT_DISABLE -> {
                    val wifiApState = TaskManager.MobileHotspot.getWifiApState(getAppContext()!!)
                    if (wifiApState == TaskManager.MobileHotspot.State.DISABLING || wifiApState == TaskManager.MobileHotspot.State.DISABLED) {
                        if (mobileHotspotConditionItem.true_())
                            return true
                    }
                }
                else -> {}
            }
            if (mobileHotspotConditionItem.false_()) return true
            return false
        }

        //
        // NFC
        //
        fun performConditionNfc(routineItemId: String, nfcConditionItem: NfcConditionItem):Boolean {
            when (nfcConditionItem.subType) {
                NfcItem.SubType.NFC_ENABLE -> {
                    if (TaskManager.Nfc.isEnabled(getAppContext()!!)) {
                        if (nfcConditionItem.true_())
                            return true
                    }
                }
                NfcItem.SubType.NFC_DISABLE -> {
                    if (!TaskManager.Nfc.isEnabled(getAppContext()!!)) {
                        if (nfcConditionItem.true_())
                            return true
                    }
                }
                else -> {}

            }
            if (nfcConditionItem.false_()) return true

            return false
        }

        //
        // POWER AND BATTERY
        //
        fun performConditionPower(routineItemId: String, phase:Int, powerConditionItem: PowerConditionItem):Boolean {
            // The power source is read once, before the subtype is examined, so every branch
            // compares against the same reading.
            val powerSource = TaskManager.Power.getPowerConnectionType(getAppContext()!!)

            when (powerConditionItem.subType) {
                PowerItem.SubType.POWER_IS_PLUGGED_ANY -> {
                    if (powerSource == TaskManager.Power.ConnectionType.PLUGGED_AC ||
                        powerSource == TaskManager.Power.ConnectionType.PLUGGED_USB ||
                        powerSource == TaskManager.Power.ConnectionType.PLUGGED_WIRELESS
                    ) {
                        if (powerConditionItem.true_())
                            return true
                    }
                }
                PowerItem.SubType.POWER_IS_UNPLUGGED -> {
                    if (powerSource == TaskManager.Power.ConnectionType.UNPLUGGED) {
                        if (powerConditionItem.true_())
                            return true
                    }
                }
                // The plain and SCA_ variants are treated as the same test. Only AC counts as a
                // charger here.
                PowerItem.SubType.POWER_IS_PLUGGED_WITH_CHARGER, PowerItem.SubType.SCA_POWER_IS_PLUGGED_WITH_CHARGER -> {
                    if (powerSource == TaskManager.Power.ConnectionType.PLUGGED_AC) {
                        if (powerConditionItem.true_())
                            return true
                    }
                }
                PowerItem.SubType.SCA_POWER_IS_PLUGGED_WITHOUT_CHARGER -> {
                    // Any source other than AC matches, including UNPLUGGED, USB and wireless. The
                    // other WITHOUT_ subtypes work the same way for their own source.
                    if (powerSource != TaskManager.Power.ConnectionType.PLUGGED_AC) {
                        if (powerConditionItem.true_())
                            return true
                    }
                }
                PowerItem.SubType.POWER_IS_PLUGGED_WITH_CABLE, PowerItem.SubType.SCA_POWER_IS_PLUGGED_WITH_CABLE -> {
                    if (powerSource == TaskManager.Power.ConnectionType.PLUGGED_USB) {
                        if (powerConditionItem.true_())
                            return true
                    }
                }
                PowerItem.SubType.SCA_POWER_IS_PLUGGED_WITHOUT_CABLE -> {
                    if (powerSource != TaskManager.Power.ConnectionType.PLUGGED_USB) {
                        if (powerConditionItem.true_())
                            return true
                    }
                }
                PowerItem.SubType.POWER_IS_PLUGGED_WITH_WIRELESS, PowerItem.SubType.SCA_POWER_IS_PLUGGED_WITH_WIRELESS -> {
                    if (powerSource == TaskManager.Power.ConnectionType.PLUGGED_WIRELESS) {
                        if (powerConditionItem.true_())
                            return true
                    }
                }
                PowerItem.SubType.SCA_POWER_IS_PLUGGED_WITHOUT_WIRELESS -> {
                    if (powerSource != TaskManager.Power.ConnectionType.PLUGGED_WIRELESS) {
                        if (powerConditionItem.true_())
                            return true
                    }
                }
                else -> {}
            }
            if (powerConditionItem.false_()) return true
            return false
        }
    }
}
