/*
 * Plays one routine per task type through RoutineManager and checks what each trigger, condition
 * group and action does on a Robolectric device. Helpers share the same pattern: run and await
 * idle the main looper from the test thread so Main-posted work proceeds, play adds a routine with
 * indexed task ids and starts it, and send hands a trigger to RoutineManager as the service would.
 * assertFires starts a real AlgoService, waits until it listens, checks that a non-matching event
 * leaves the routine running and that the matching one finishes it. setUp zeroes the manager's
 * pause between tasks through reflection and empties the repository; tearDown destroys any service
 * left running and puts the pause back to 1000.
 */
package com.qualania.algo.manager

import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.app.usage.UsageEvents
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.nfc.NfcAdapter
import android.os.BatteryManager
import android.os.Looper
import android.os.Parcel
import android.provider.Settings
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.receiver.DateTimeTriggerReceiver
import com.qualania.algo.service.AlgoService
import com.qualania.algo.ui.feature.NfcTriggerActivity
import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.model.routine.task.base.ActionItem
import com.qualania.algo.model.routine.task.base.ConditionItem
import com.qualania.algo.model.routine.task.base.TriggerItem
import com.qualania.algo.model.routine.task.apps.apptoggle.AppToggleActionItem
import com.qualania.algo.model.routine.task.apps.apptoggle.AppToggleConditionItem
import com.qualania.algo.model.routine.task.apps.apptoggle.AppToggleItem
import com.qualania.algo.model.routine.task.apps.apptoggle.AppToggleTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.date.DateDateTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.date.DateMonthTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.date.DateYearTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.time.TimeHourTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.time.TimeSecondTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.timer.TimerTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.week.WeekTriggerItem
import com.qualania.algo.model.routine.task.location.location.LocationConditionItem
import com.qualania.algo.model.routine.task.location.location.LocationItem
import com.qualania.algo.model.routine.task.location.location.LocationTriggerItem
import com.qualania.algo.model.routine.task.routine.routinecondition.RoutineConditionActionItem
import com.qualania.algo.model.routine.task.routine.routinecondition.RoutineConditionItem
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicTriggerItem
import com.qualania.algo.model.routine.task.routine.routinemove.RoutineMoveActionItem
import com.qualania.algo.model.routine.task.routine.routinemove.RoutineMoveItem
import com.qualania.algo.model.routine.task.routine.routinestatus.RoutineStatusActionItem
import com.qualania.algo.model.routine.task.routine.routinestatus.RoutineStatusItem
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothActionItem
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothConditionItem
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothItem
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothTriggerItem
import com.qualania.algo.model.routine.task.connectivity.headset.HeadsetItem
import com.qualania.algo.model.routine.task.connectivity.headset.HeadsetTriggerItem
import com.qualania.algo.model.routine.task.connectivity.mobiledata.MobileDataConditionItem
import com.qualania.algo.model.routine.task.connectivity.mobiledata.MobileDataItem
import com.qualania.algo.model.routine.task.connectivity.mobiledata.MobileDataTriggerItem
import com.qualania.algo.model.routine.task.connectivity.mobilehotspot.MobileHotspotActionItem
import com.qualania.algo.model.routine.task.connectivity.mobilehotspot.MobileHotspotConditionItem
import com.qualania.algo.model.routine.task.connectivity.mobilehotspot.MobileHotspotItem
import com.qualania.algo.model.routine.task.connectivity.nfc.NfcConditionItem
import com.qualania.algo.model.routine.task.connectivity.nfc.NfcItem
import com.qualania.algo.model.routine.task.connectivity.nfc.NfcTriggerItem
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiActionItem
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiConditionItem
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiItem
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiTriggerItem
import com.qualania.algo.model.routine.task.notification.notification.NotificationActionItem
import com.qualania.algo.model.routine.task.notification.notification.NotificationItem
import com.qualania.algo.model.routine.task.powerandbattery.battery.BatteryConditionItem
import com.qualania.algo.model.routine.task.powerandbattery.battery.BatteryItem
import com.qualania.algo.model.routine.task.powerandbattery.battery.BatteryTriggerItem
import com.qualania.algo.model.routine.task.powerandbattery.power.PowerConditionItem
import com.qualania.algo.model.routine.task.powerandbattery.power.PowerItem
import com.qualania.algo.model.routine.task.powerandbattery.power.PowerTriggerItem
import com.qualania.algo.model.routine.task.screen.screenbrightness.ScreenBrightnessActionItem
import com.qualania.algo.model.routine.task.screen.screenbrightness.ScreenBrightnessConditionItem
import com.qualania.algo.model.routine.task.screen.screenbrightness.ScreenBrightnessItem
import com.qualania.algo.model.routine.task.screen.screenkeepon.ScreenKeepOnActionItem
import com.qualania.algo.model.routine.task.screen.screenkeepon.ScreenKeepOnItem
import com.qualania.algo.model.routine.task.screen.screenofftimeout.ScreenOffTimeoutActionItem
import com.qualania.algo.model.routine.task.screen.screenofftimeout.ScreenOffTimeoutConditionItem
import com.qualania.algo.model.routine.task.screen.screenofftimeout.ScreenOffTimeoutItem
import com.qualania.algo.model.routine.task.screen.screenonoff.ScreenOnOffItem
import com.qualania.algo.model.routine.task.screen.screenonoff.ScreenOnOffTriggerItem
import com.qualania.algo.model.routine.task.screen.screenrotation.ScreenRotationActionItem
import com.qualania.algo.model.routine.task.screen.screenrotation.ScreenRotationConditionItem
import com.qualania.algo.model.routine.task.screen.screenrotation.ScreenRotationItem
import com.qualania.algo.model.routine.task.sound.soundmode.SoundModeActionItem
import com.qualania.algo.model.routine.task.sound.soundmode.SoundModeConditionItem
import com.qualania.algo.model.routine.task.sound.soundmode.SoundModeItem
import com.qualania.algo.model.routine.task.sound.soundvolume.SoundVolumeActionItem
import com.qualania.algo.model.routine.task.sound.soundvolume.SoundVolumeConditionItem
import com.qualania.algo.model.routine.task.sound.soundvolume.SoundVolumeItem
import com.qualania.algo.model.routine.task.notification.vibrate.VibrateActionItem
import com.qualania.algo.model.routine.task.notification.vibrate.VibrateItem
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicConditionItem
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicItem
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.android.controller.ServiceController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWifiInfo

/**
 * Each task type through RoutineManager: a routine built from the model is played, its trigger
 * fires on its event as the program takes it (AlgoService's receivers and callbacks, the alarm
 * receiver, the NFC activity, the app poll), its conditions read the shadowed device (each group
 * holds subtypes that must answer both ways) and its actions change the device. Routines about
 * conditions and actions are started by handing RoutineManager their trigger as the service does.
 */
@RunWith(RobolectricTestRunner::class)
class TaskTypesTest {
    /**
     * The application context; system services and shadows are taken from it, and the repository
     * path follows from it.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * The same pattern as RoutineManagerTest: the block runs on Default while this thread idles
     * the main looper every 2 ms; there is no timeout.
     */
    @OptIn(DelicateCoroutinesApi::class)
    private fun <T> run(block: suspend () -> T): T {
        val result = GlobalScope.async(Dispatchers.Default) { block() }
        while (!result.isCompleted) {
            Shadow.extract<org.robolectric.shadows.ShadowLooper>(Looper.getMainLooper()).idle()
            Thread.sleep(2)
        }
        // The job has finished, so this returns its value or rethrows its exception without
        // blocking.
        return runBlocking { result.await() }
    }

    /**
     * Returns the Robolectric shadow of o, typed by the caller; an object with no shadow of that
     * type fails on the cast.
     */
    private inline fun <reified T> shadow(o: Any?): T = Shadow.extract(o)
    /**
     * An unchecked cast of the named system service; a name that gives another class fails when
     * the value is used as T.
     */
    private inline fun <reified T> service(name: String): T = context.getSystemService(name) as T

    /**
     * The private field is made accessible once; setLong with a null receiver works only because
     * the field is static on RoutineManager's class.
     */
    private val pause = RoutineManager::class.java.getDeclaredField("TASK_ITEM_BETWEEN_DELAY_TIME").apply { isAccessible = true }

    @After
    fun tearDown() {
        // Destroys a service left running by an assertion that failed inside assertFires, before
        // its listener is removed and Koin is stopped.
        controller?.destroy()
        // The service registers with RoutineManager under its class's simple name, so removing
        // that key keeps it from hearing the next test's routines.
        RoutineManager.unregisterListener(AlgoService::class.java.simpleName)
        // Puts back the 1000 ms pause so tests elsewhere in the process run with the manager's
        // usual pacing.
        pause.setLong(null, 1000)
        stopKoin()
    }

    @Before
    fun setUp() {
        // the pause between tasks paces a device; the tests need none
        pause.setLong(null, 0)
        // Loading and clearing run in one block, in order, so each test starts from an empty
        // routine list whatever the repository file holds.
        run {
            RoutineManager.loadRepository(context)
            RoutineManager.removeRoutineItemAll()
        }
    }

    /**
     * Gives routine titles r1, r2, … within one test; each instance starts again at 0, and the
     * list is emptied in setUp, so ids do not clash.
     */
    private var count = 0

    /** Adds a routine of [tasks] and plays it. */
    private fun play(vararg tasks: TaskItem): RoutineItem {
        // The constructor argument is read back as title and reused as the id, so a routine's id
        // and title are the same string.
        val routine = RoutineItem("r${++count}").apply { id = title }
        // Task ids take the form routine.index, e.g. r3.0 and r3.1, in the order the tasks are
        // passed.
        tasks.forEachIndexed { i, task -> task.id = "${routine.id}.$i"; routine.taskItems.add(task) }
        run {
            // Added and played in one background run so the routine is already running when play
            // returns.
            RoutineManager.addRoutineItem(routine)
            RoutineManager.playRoutineItem(routine.id!!)
        }
        return routine
    }

    /**
     * The trigger goes straight to the walk; no receiver or service is involved, so this starts
     * routines whose trigger is not under test.
     */
    private fun send(trigger: TriggerItem?) = run { RoutineManager.traversalItem(trigger) }

    private fun state(task: TaskItem) = when (task) {
        is TriggerItem -> task.state.name
        is ConditionItem -> task.state.name
        else -> (task as ActionItem).state.name
    }

    /**
     * Kept in a field so tearDown can destroy a service that an assertion left running.
     */
    private var controller: ServiceController<AlgoService>? = null

    /**
     * A routine of [trigger] and a vibration, with AlgoService started as the app starts it for a
     * running routine: once [ready] (the service listens), the routine stays running on [other]
     * and is done on [event].
     */
    private fun assertFires(trigger: TriggerItem, ready: () -> Boolean, other: () -> Unit, event: () -> Unit) {
        // The vibration gives the routine a task after the trigger, so DONE means the trigger
        // fired and the walk went on through the action.
        val routine = play(trigger, VibrateActionItem(VibrateItem.SubType.VIBRATE))
        // create() alone starts the service; it begins listening for the running routine's trigger
        // from here.
        controller = Robolectric.buildService(AlgoService::class.java).create()
        // Waits up to eight seconds for ready, since the service registers its receivers or
        // callbacks by itself after creation.
        await(done = ready)
        other()
        // Gives the non-matching event 300 ms to reach the routine, so a wrong match would already
        // have finished it by the assertion.
        await(300)
        // The trigger's type name is the message, so a failure names the task type that went
        // wrong.
        assertEquals(trigger.type.name, RoutineItem.State.RUNNING, routine.state)
        event()
        // Waits up to eight seconds; if the state never changes, the next line fails with the type
        // name.
        await { routine.state == RoutineItem.State.DONE }
        assertEquals(trigger.type.name, RoutineItem.State.DONE, routine.state)
        // The service is destroyed and the field cleared, so a later assertFires starts a fresh
        // service and tearDown does not destroy it twice.
        controller!!.destroy()
        controller = null
    }

    /** The same for a trigger the service hears as broadcasts of [action]. */
    private fun assertFires(trigger: TriggerItem, other: Intent, event: Intent) = assertFires(trigger,
        { shadow<org.robolectric.shadows.ShadowApplication>(context).registeredReceivers.any { it.intentFilter.hasAction(event.action) } },
        { context.sendBroadcast(other) }, { context.sendBroadcast(event) })

    /**
     * Getters, so every use reads the current service and the callbacks registered at that moment,
     * including those the service adds later.
     */
    private val connectivityManager get() = service<ConnectivityManager>(Context.CONNECTIVITY_SERVICE)
    private val networkCallbacks get() = shadow<org.robolectric.shadows.ShadowConnectivityManager>(connectivityManager).networkCallbacks

    /** A network comes ([up]) or goes, as ConnectivityManager tells the callbacks registered for it. */
    private fun network(up: Boolean) = networkCallbacks.forEach {
        if (up) it.onAvailable(connectivityManager.activeNetwork!!) else it.onLost(connectivityManager.activeNetwork!!)
    }

    /**
     * A fresh WifiInfo with the given SSID becomes the connection the Wi-Fi manager reports.
     */
    private fun ssid(ssid: String) = shadow<org.robolectric.shadows.ShadowWifiManager>(service<WifiManager>(Context.WIFI_SERVICE))
        .setConnectionInfo(ShadowWifiInfo.newInstance().also { shadow<ShadowWifiInfo>(it).setSSID(ssid) })

    /**
     * An ACL connection broadcast carrying a device with the given address, which the Bluetooth
     * trigger compares with its own.
     */
    private fun aclConnected(address: String) = Intent(BluetoothDevice.ACTION_ACL_CONNECTED)
        .putExtra(BluetoothDevice.EXTRA_DEVICE, ShadowBluetoothDevice.newInstance(address))

    /** A tag written by the app, read by NfcTriggerActivity as the system hands it over. */
    private fun readTag(id: String) {
        // The message is made with the app's package name and the tag id, so the activity can
        // accept it as a tag the app wrote.
        val message = TaskManager.Nfc.newNdefMessage(context.packageName, id)
        // Starting the activity with the discovered message stands in for the system's hand-over;
        // the 300 ms wait lets what it passes on reach the routine.
        Robolectric.buildActivity(NfcTriggerActivity::class.java, Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
            .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, arrayOf(message))).create()
        await(300)
    }

    /** An OR group of [conditions]; after the walk each must be [expected] (TRUE / FALSE). */
    private fun anyOf(vararg conditions: ConditionItem) = RoutineLogicConditionItem(RoutineLogicItem.SubType.OR).apply {
        conditions.forEachIndexed { i, c -> c.id = "c$i"; addConditionItem(c) }
    }

    /**
     * Compares every child as TYPE:SUBTYPE:STATE in the group's order, so all children have to
     * carry a result, not only the one that decided the group.
     */
    private fun assertStates(group: RoutineLogicConditionItem, vararg expected: String) =
        assertEquals(expected.toList(), group.conditionItems.map { "${it.type}:${it.subTypeString}:${it.state}" })

    @Test
    fun connectivity() {
        // A broadcast of Wi-Fi turning off leaves the ENABLE trigger running; the broadcast of it
        // turning on finishes the routine.
        assertFires(WifiTriggerItem(WifiItem.SubType.ENABLE),
            Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED),
            Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED))
        // no network is up when the service starts listening
        shadow<org.robolectric.shadows.ShadowConnectivityManager>(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork,
            ShadowNetworkCapabilities.newInstance())
        // leaving "work" does not fire a trigger for leaving "home"
        assertFires(WifiTriggerItem(WifiItem.SubType.AP_DISCONNECTION).apply { connectedSsid = "home" }, { networkCallbacks.isNotEmpty() },
            { ssid("work"); network(true); network(false) }, { ssid("home"); network(true); network(false) })
        // The service's network callbacks decide this one: a lost network keeps it running, an
        // available one fires it.
        assertFires(MobileDataTriggerItem(MobileDataItem.SubType.CONNECTION), { networkCallbacks.isNotEmpty() }, { network(false) }, { network(true) })
        // a device trigger matches the device's address
        assertFires(BluetoothTriggerItem(BluetoothItem.SubType.DEVICE_CONNECTION).apply { connectedDeviceAddress = "00:11:22:33:44:55" },
            aclConnected("00:11:22:33:44:66"), aclConnected("00:11:22:33:44:55"))
        // Ready at once, since tags arrive through the activity, not a receiver; a tag with
        // another id leaves the routine running.
        assertFires(NfcTriggerItem(NfcItem.SubType.TAG_PRIVATE).apply { privateTagId = "tag" }, { true }, { readTag("other") }, { readTag("tag") })
        // The headset plug broadcast's state extra is 0 when unplugged and 1 when plugged, so only
        // the second intent matches PLUG.
        assertFires(HeadsetTriggerItem(HeadsetItem.SubType.PLUG), Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0),
            Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1))

        // Wi-Fi on and connected to "home", Bluetooth on with a paired device connected, hotspot on, NFC on
        val wifiManager = service<WifiManager>(Context.WIFI_SERVICE)
        // Sets up the device state the seven conditions below read.
        wifiManager.isWifiEnabled = true
        // The active network is marked as Wi-Fi transport, which is why MOBILE_DATA:CONNECTION
        // reads FALSE below.
        shadow<org.robolectric.shadows.ShadowConnectivityManager>(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadow<ShadowNetworkCapabilities>(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        ssid("home")
        val adapter = service<BluetoothManager>(Context.BLUETOOTH_SERVICE).adapter
        shadow<org.robolectric.shadows.ShadowBluetoothAdapter>(adapter).setState(BluetoothAdapter.STATE_ON)
        // The bonded device is marked connected and has the address the Bluetooth condition asks
        // for.
        val device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55").also { shadow<ShadowBluetoothDevice>(it).setConnected(true) }
        shadow<org.robolectric.shadows.ShadowBluetoothAdapter>(adapter).setBondedDevices(setOf(device))
        // Sent sticky so the hotspot condition can read the last state later, without a receiver
        // being registered when it is sent.
        context.sendStickyBroadcast(Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", 13))
        // The NFC feature has to be present and the adapter on for NFC:DISABLE to answer FALSE.
        shadow<org.robolectric.shadows.ShadowPackageManager>(context.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        shadow<org.robolectric.shadows.ShadowNfcAdapter>(NfcAdapter.getDefaultAdapter(context)).setEnabled(true)

        // Seven children whose expected results mix TRUE and FALSE, so each subtype is checked
        // both ways in one walk.
        val conditions = anyOf(
            WifiConditionItem(WifiItem.SubType.AP_CONNECTION).apply { connectedSsid = "home" },
            WifiConditionItem(WifiItem.SubType.DISABLE),
            BluetoothConditionItem(BluetoothItem.SubType.DEVICE_CONNECTION).apply { connectedDeviceAddress = "00:11:22:33:44:55" },
            BluetoothConditionItem(BluetoothItem.SubType.DISABLE),
            MobileDataConditionItem(MobileDataItem.SubType.CONNECTION),
            MobileHotspotConditionItem(MobileHotspotItem.SubType.ENABLE),
            NfcConditionItem(NfcItem.SubType.DISABLE))
        // The group follows the trigger, and the three actions run only if the group passes.
        val routine = play(WifiTriggerItem(WifiItem.SubType.CONNECTION), conditions,
            WifiActionItem(WifiItem.SubType.DISABLE), BluetoothActionItem(BluetoothItem.SubType.DISABLE),
            MobileHotspotActionItem(MobileHotspotItem.SubType.DISABLE))
        send(WifiTriggerItem(WifiItem.SubType.CONNECTION))
        // At least one child is TRUE, so the OR group passes; every child still gets a result, so
        // the group evaluates all of them.
        assertStates(conditions, "WIFI:AP_CONNECTION:TRUE", "WIFI:DISABLE:FALSE", "BLUETOOTH:DEVICE_CONNECTION:TRUE",
            "BLUETOOTH:DISABLE:FALSE", "MOBILE_DATA:CONNECTION:FALSE", "MOBILE_HOTSPOT:ENABLE:TRUE", "NFC:DISABLE:FALSE")
        assertEquals(RoutineItem.State.DONE, routine.state)
        // The Wi-Fi and Bluetooth actions took effect, which also prepares the device for the
        // reversed conditions below.
        assertEquals(WifiManager.WIFI_STATE_DISABLED, wifiManager.wifiState)
        assertEquals(BluetoothAdapter.STATE_OFF, adapter.state)

        // the other way round now that Wi-Fi and Bluetooth are off; a false condition stops the
        // routine there and its actions do not run
        shadow<org.robolectric.shadows.ShadowNfcAdapter>(NfcAdapter.getDefaultAdapter(context)).setEnabled(false)
        // Checked against the state the actions above left: Wi-Fi and Bluetooth off, NFC off just
        // before.
        val after = anyOf(WifiConditionItem(WifiItem.SubType.DISABLE), BluetoothConditionItem(BluetoothItem.SubType.DISABLE),
            NfcConditionItem(NfcItem.SubType.DISABLE), MobileDataConditionItem(MobileDataItem.SubType.DISCONNECTION),
            MobileHotspotConditionItem(MobileHotspotItem.SubType.DISABLE))
        // The OR group passes, and the plain Wi-Fi ENABLE condition after it is false, so the
        // Wi-Fi enable action must not run.
        val failing = play(WifiTriggerItem(WifiItem.SubType.CONNECTION), after, WifiConditionItem(WifiItem.SubType.ENABLE),
            WifiActionItem(WifiItem.SubType.ENABLE))
        send(WifiTriggerItem(WifiItem.SubType.CONNECTION))
        // Four children read TRUE; the hotspot one reads FALSE, and the group passes on the
        // others.
        assertStates(after, "WIFI:DISABLE:TRUE", "BLUETOOTH:DISABLE:TRUE", "NFC:DISABLE:TRUE", "MOBILE_DATA:DISCONNECTION:TRUE",
            "MOBILE_HOTSPOT:DISABLE:FALSE")
        assertEquals(RoutineItem.State.FAILED, failing.state)
        // Trigger done, group true, the lone condition false, and the action after it failed.
        assertEquals(listOf("DONE", "TRUE", "FALSE", "FAILED"), failing.taskItems.map { state(it) })
        // Wi-Fi is still disabled, which shows the failed enable action never ran.
        assertEquals(WifiManager.WIFI_STATE_DISABLED, wifiManager.wifiState)
    }

    @Test
    fun powerAndBattery() {
        // A battery broadcast with the given level out of a scale of 100 and the given plug type;
        // 0 means unplugged.
        fun battery(level: Int, plugged: Int) = Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
            .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
        // Both rounds send ACTION_POWER_CONNECTED; the sticky battery intent sent just before
        // decides whether it counts as AC, so only the second round fires.
        assertFires(PowerTriggerItem(PowerItem.SubType.AC_PLUG), { true },
            { context.sendStickyBroadcast(battery(50, BatteryManager.BATTERY_PLUGGED_USB)); context.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED)) },
            { context.sendStickyBroadcast(battery(50, BatteryManager.BATTERY_PLUGGED_AC)); context.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED)) })
        // a drop below 50 %
        assertFires(BatteryTriggerItem(BatteryItem.SubType.BELOW).apply { batteryLevelRatio = 50 }, battery(51, 0), battery(49, 0))

        // Level 20 out of a scale of 50 is 40 %, so BELOW 50 holds and ABOVE 50 does not; the plug
        // is AC.
        context.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 20)
            .putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC))
        // With AC plugged: AC_PLUG is true, USB_PLUG false, USB_UNPLUG true since USB is not in,
        // and UNPLUG false.
        val conditions = anyOf(BatteryConditionItem(BatteryItem.SubType.BELOW).apply { batteryLevelRatio = 50 },
            BatteryConditionItem(BatteryItem.SubType.ABOVE).apply { batteryLevelRatio = 50 },
            PowerConditionItem(PowerItem.SubType.AC_PLUG), PowerConditionItem(PowerItem.SubType.USB_PLUG),
            PowerConditionItem(PowerItem.SubType.USB_UNPLUG), PowerConditionItem(PowerItem.SubType.UNPLUG))
        // The headset trigger only starts the routine through send; no service is created in this
        // test.
        play(HeadsetTriggerItem(HeadsetItem.SubType.PLUG), conditions, VibrateActionItem(VibrateItem.SubType.VIBRATE))
        send(HeadsetTriggerItem(HeadsetItem.SubType.PLUG))
        assertStates(conditions, "BATTERY:BELOW:TRUE", "BATTERY:ABOVE:FALSE", "POWER:AC_PLUG:TRUE", "POWER:USB_PLUG:FALSE",
            "POWER:USB_UNPLUG:TRUE", "POWER:UNPLUG:FALSE")

        // unplugged at 80 %: the plug condition is false and stops the routine
        context.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
            .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, 0))
        // At 80 % and unplugged, ABOVE 50 and UNPLUG both hold, so the group passes.
        val after = anyOf(BatteryConditionItem(BatteryItem.SubType.ABOVE).apply { batteryLevelRatio = 50 }, PowerConditionItem(PowerItem.SubType.UNPLUG))
        // The PLUG condition is false while unplugged, so the vibration after it is marked FAILED.
        val failing = play(HeadsetTriggerItem(HeadsetItem.SubType.PLUG), after, PowerConditionItem(PowerItem.SubType.PLUG),
            VibrateActionItem(VibrateItem.SubType.VIBRATE))
        send(HeadsetTriggerItem(HeadsetItem.SubType.PLUG))
        assertStates(after, "BATTERY:ABOVE:TRUE", "POWER:UNPLUG:TRUE")
        assertEquals(listOf("DONE", "TRUE", "FALSE", "FAILED"), failing.taskItems.map { state(it) })
    }

    @Test
    fun screen() {
        // The screen-off broadcast leaves the ON trigger running; screen-on finishes it.
        assertFires(ScreenOnOffTriggerItem(ScreenOnOffItem.SubType.ON), Intent(Intent.ACTION_SCREEN_OFF), Intent(Intent.ACTION_SCREEN_ON))

        val resolver = context.contentResolver
        // Brightness 50, manual mode, a 30 s timeout and rotation 0 (fixed) are the values the
        // conditions below read.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 50)
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 30000)
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0)
        // Brightness 50 is below 100 but not equal to it; manual mode fails MODE_AUTO; 30000 is
        // below 60000; rotation 0 makes FIX true and AUTO false.
        val conditions = anyOf(ScreenBrightnessConditionItem(ScreenBrightnessItem.SubType.BRIGHTNESS_BELOW).apply { brightness = 100 },
            ScreenBrightnessConditionItem(ScreenBrightnessItem.SubType.BRIGHTNESS_EQUALS).apply { brightness = 100 },
            ScreenBrightnessConditionItem(ScreenBrightnessItem.SubType.MODE_AUTO),
            ScreenOffTimeoutConditionItem(ScreenOffTimeoutItem.SubType.TIME_BELOW).apply { timeInMillis = 60000 },
            ScreenOffTimeoutConditionItem(ScreenOffTimeoutItem.SubType.ALWAYS_ON),
            ScreenRotationConditionItem(ScreenRotationItem.SubType.FIX), ScreenRotationConditionItem(ScreenRotationItem.SubType.AUTO))
        // Each action writes a system setting or takes a wake lock, checked after the walk.
        play(ScreenOnOffTriggerItem(ScreenOnOffItem.SubType.OFF), conditions,
            ScreenBrightnessActionItem(ScreenBrightnessItem.SubType.BRIGHTNESS).apply { brightness = 200 },
            ScreenBrightnessActionItem(ScreenBrightnessItem.SubType.MODE_AUTO),
            ScreenOffTimeoutActionItem(ScreenOffTimeoutItem.SubType.ALWAYS_ON),
            ScreenRotationActionItem(ScreenRotationItem.SubType.AUTO),
            ScreenKeepOnActionItem(ScreenKeepOnItem.SubType.KEEP_ON_TIME).apply { screenKeepOnTimeInMillis = 60000 })
        send(ScreenOnOffTriggerItem(ScreenOnOffItem.SubType.OFF))
        assertStates(conditions, "SCREEN_BRIGHTNESS:BRIGHTNESS_BELOW:TRUE", "SCREEN_BRIGHTNESS:BRIGHTNESS_EQUALS:FALSE",
            "SCREEN_BRIGHTNESS:MODE_AUTO:FALSE", "SCREEN_OFF_TIMEOUT:TIME_BELOW:TRUE", "SCREEN_OFF_TIMEOUT:ALWAYS_ON:FALSE",
            "SCREEN_ROTATION:FIX:TRUE", "SCREEN_ROTATION:AUTO:FALSE")
        // The actions' results: brightness 200, automatic mode, rotation 1, and a held wake lock
        // from KEEP_ON_TIME.
        assertEquals(200, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS))
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE))
        assertEquals(1, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION))
        assertEquals(true, org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock()?.isHeld)

        // what the actions set reads back; a condition on the old timeout is false now
        val after = anyOf(ScreenOffTimeoutConditionItem(ScreenOffTimeoutItem.SubType.ALWAYS_ON),
            ScreenOffTimeoutConditionItem(ScreenOffTimeoutItem.SubType.TIME),
            ScreenBrightnessConditionItem(ScreenBrightnessItem.SubType.MODE_AUTO), ScreenRotationConditionItem(ScreenRotationItem.SubType.AUTO))
        // The timeout is now always-on, so TIME_BELOW 60000 reads FALSE and the KEEP_ON_RELEASE
        // action after it must not run.
        val failing = play(ScreenOnOffTriggerItem(ScreenOnOffItem.SubType.OFF), after,
            ScreenOffTimeoutConditionItem(ScreenOffTimeoutItem.SubType.TIME_BELOW).apply { timeInMillis = 60000 },
            ScreenKeepOnActionItem(ScreenKeepOnItem.SubType.KEEP_ON_RELEASE))
        send(ScreenOnOffTriggerItem(ScreenOnOffItem.SubType.OFF))
        assertStates(after, "SCREEN_OFF_TIMEOUT:ALWAYS_ON:TRUE", "SCREEN_OFF_TIMEOUT:TIME:FALSE", "SCREEN_BRIGHTNESS:MODE_AUTO:TRUE",
            "SCREEN_ROTATION:AUTO:TRUE")
        assertEquals(listOf("DONE", "TRUE", "FALSE", "FAILED"), failing.taskItems.map { state(it) })
        // The wake lock is still held, which shows the release action did not run.
        assertEquals(true, org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock()?.isHeld)
    }

    @Test
    fun sound() {
        val audioManager = service<AudioManager>(Context.AUDIO_SERVICE)
        // Vibrate mode, and music and alarm both at 5, are what the conditions below read.
        audioManager.ringerMode = AudioManager.RINGER_MODE_VIBRATE
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0)
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, 5, 0)
        // VIBRATE and NORMAL_OFF hold; VIBRATE_OFF fails; 5 is below 7 but not equal to it;
        // ALARM_EQUALS_NOT 5 fails since the alarm is at 5.
        val conditions = anyOf(SoundModeConditionItem(SoundModeItem.SubType.VIBRATE), SoundModeConditionItem(SoundModeItem.SubType.VIBRATE_OFF),
            SoundModeConditionItem(SoundModeItem.SubType.NORMAL_OFF),
            SoundVolumeConditionItem(SoundVolumeItem.SubType.MEDIA_BELOW).apply { volume = 7 },
            SoundVolumeConditionItem(SoundVolumeItem.SubType.MEDIA_EQUALS).apply { volume = 7 },
            SoundVolumeConditionItem(SoundVolumeItem.SubType.ALARM_EQUALS_NOT).apply { volume = 5 })
        // Silent mode, media 3 and ring 2 are set in that order once the group passes.
        play(HeadsetTriggerItem(HeadsetItem.SubType.UNPLUG), conditions, SoundModeActionItem(SoundModeItem.SubType.SILENT),
            SoundVolumeActionItem(SoundVolumeItem.SubType.MEDIA).apply { volume = 3 },
            SoundVolumeActionItem(SoundVolumeItem.SubType.RING).apply { volume = 2 })
        send(HeadsetTriggerItem(HeadsetItem.SubType.UNPLUG))
        assertStates(conditions, "SOUND_MODE:VIBRATE:TRUE", "SOUND_MODE:VIBRATE_OFF:FALSE", "SOUND_MODE:NORMAL_OFF:TRUE",
            "SOUND_VOLUME:MEDIA_BELOW:TRUE", "SOUND_VOLUME:MEDIA_EQUALS:FALSE", "SOUND_VOLUME:ALARM_EQUALS_NOT:FALSE")
        assertEquals(AudioManager.RINGER_MODE_SILENT, audioManager.ringerMode)
        assertEquals(3, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
        assertEquals(2, audioManager.getStreamVolume(AudioManager.STREAM_RING))

        // SILENT holds after the first routine, but media at 3 is not above 3, so the NORMAL
        // action fails and the ringer stays silent.
        val failing = play(HeadsetTriggerItem(HeadsetItem.SubType.UNPLUG), SoundModeConditionItem(SoundModeItem.SubType.SILENT),
            SoundVolumeConditionItem(SoundVolumeItem.SubType.MEDIA_ABOVE).apply { volume = 3 },
            SoundModeActionItem(SoundModeItem.SubType.NORMAL))
        send(HeadsetTriggerItem(HeadsetItem.SubType.UNPLUG))
        assertEquals(listOf("DONE", "TRUE", "FALSE", "FAILED"), failing.taskItems.map { state(it) })
        assertEquals(AudioManager.RINGER_MODE_SILENT, audioManager.ringerMode)
    }

    @Test
    fun notificationAndVibrate() {
        // A low-importance notification and a 500 ms vibration, both after the trigger with no
        // condition between.
        play(HeadsetTriggerItem(HeadsetItem.SubType.PLUG),
            NotificationActionItem(NotificationItem.SubType.DISPLAY).apply { title = "Hello"; text = "there"; importance = TaskManager.Notification.Importance.LOW },
            VibrateActionItem(VibrateItem.SubType.VIBRATE).apply { vibrateTimeInMillis = 500L })
        send(HeadsetTriggerItem(HeadsetItem.SubType.PLUG))
        val notificationManager = service<NotificationManager>(Context.NOTIFICATION_SERVICE)
        // single() fails if the walk posted no notification or more than one.
        val posted = shadow<org.robolectric.shadows.ShadowNotificationManager>(notificationManager).allNotifications.single()
        assertEquals("Hello", posted.extras.getString(android.app.Notification.EXTRA_TITLE))
        // The channel the notification was posted to carries the LOW importance asked for.
        assertEquals(NotificationManager.IMPORTANCE_LOW, notificationManager.getNotificationChannel(posted.channelId).importance)
        val vibrator = shadow<org.robolectric.shadows.ShadowVibrator>(context.getSystemService(Context.VIBRATOR_SERVICE))
        // The shadow vibrator records the duration the vibrate action asked for.
        assertEquals(500L, vibrator.milliseconds)

        // after a false condition nothing more is posted
        val failing = play(HeadsetTriggerItem(HeadsetItem.SubType.PLUG), SoundModeConditionItem(SoundModeItem.SubType.SILENT),
            NotificationActionItem(NotificationItem.SubType.DISPLAY).apply { title = "Again" })
        // The ringer is set after play but before send, so conditions are read when the walk
        // reaches them, not when the routine starts.
        service<AudioManager>(Context.AUDIO_SERVICE).ringerMode = AudioManager.RINGER_MODE_NORMAL
        send(HeadsetTriggerItem(HeadsetItem.SubType.PLUG))
        assertEquals(listOf("DONE", "FALSE", "FAILED"), failing.taskItems.map { state(it) })
        // Still the one notification from before, so the failed action posted nothing.
        assertEquals(1, shadow<org.robolectric.shadows.ShadowNotificationManager>(notificationManager).allNotifications.size)
    }

    /** Idles the main looper until [done] holds or [millis] pass, for events the program hands on by itself. */
    private fun await(millis: Long = 8000, done: () -> Boolean = { false }) {
        val deadline = System.currentTimeMillis() + millis
        // done is checked before each idle, so it returns at once if the state already holds.
        while (!done() && System.currentTimeMillis() < deadline) {
            Shadow.extract<org.robolectric.shadows.ShadowLooper>(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun apps() {
        // Registers a launcher activity for the package, which the enable action starts and the
        // conditions look up.
        val notes = ComponentName("com.example.notes", "com.example.notes.Main")
        val packageManager = shadow<org.robolectric.shadows.ShadowPackageManager>(context.packageManager)
        packageManager.addActivityIfNotPresent(notes)
        packageManager.addIntentFilterForActivity(notes, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val usage = shadow<org.robolectric.shadows.ShadowUsageStatsManager>(context.getSystemService(Context.USAGE_STATS_SERVICE))
        // A foreground event a minute ago is the usage history the conditions read; with it ENABLE
        // reads TRUE and DISABLE FALSE.
        usage.addEvent(notes.packageName, System.currentTimeMillis() - 60000, UsageEvents.Event.MOVE_TO_FOREGROUND)

        val conditions = anyOf(AppToggleConditionItem(AppToggleItem.SubType.ENABLE).apply { packageName = notes.packageName },
            AppToggleConditionItem(AppToggleItem.SubType.DISABLE).apply { packageName = notes.packageName })
        play(HeadsetTriggerItem(HeadsetItem.SubType.PLUG), conditions, AppToggleActionItem(AppToggleItem.SubType.ENABLE).apply { packageName = notes.packageName })
        send(HeadsetTriggerItem(HeadsetItem.SubType.PLUG))
        assertStates(conditions, "APP_TOGGLE:ENABLE:TRUE", "APP_TOGGLE:DISABLE:FALSE")
        // The enable action starts the package's launcher activity, read back as the next started
        // activity.
        assertEquals(notes, shadow<org.robolectric.shadows.ShadowApplication>(context).nextStartedActivity.component)

        // no broadcast tells of apps: RoutineManager polls them while an app-toggle trigger waits,
        // and the app going to the background fires the trigger. The app goes there every half
        // second from 3 s on (set beforehand: the shadow's event list is not thread-safe).
        val start = System.currentTimeMillis() + 3000
        // 41 background events, at 3 s, 3.5 s, … up to 23 s from now, so one is passed whenever
        // the poll looks.
        for (i in 0..40) usage.addEvent(notes.packageName, start + i * 500, UsageEvents.Event.MOVE_TO_BACKGROUND)
        val routine = play(AppToggleTriggerItem(AppToggleItem.SubType.DISABLE).apply { packageName = notes.packageName },
            VibrateActionItem(VibrateItem.SubType.VIBRATE))
        // Before the first background event at 3 s, the routine is still running.
        await(1600)
        assertEquals(RoutineItem.State.RUNNING, routine.state)
        // Waits up to 18 s for a poll to see a background event and finish the routine.
        await(18000) { routine.state == RoutineItem.State.DONE }
        assertEquals(RoutineItem.State.DONE, routine.state)
    }

    @Test
    fun dateAndTime() {
        // Scheduled alarms are read through the shadow, and fired through it below.
        val alarmManager = shadow<org.robolectric.shadows.ShadowAlarmManager>(context.getSystemService(Context.ALARM_SERVICE))
        // An hour ahead, so the hour and week triggers are due in the future and none is due while
        // the test runs.
        val now = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, 1) }
        val (h, m, d) = Triple(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.DAY_OF_MONTH))
        // Calendar numbers days of the week 1 to 7 from Sunday, the same numbering week() uses.
        val today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        // Builds a Week whose seven flags are true for the days listed.
        fun week(vararg days: Int) = WeekTriggerItem.Week(1 in days, 2 in days, 3 in days, 4 in days, 5 in days, 6 in days, 7 in days)
        // trigger -> the id its alarm carries (a week trigger has one alarm per day: id + day)
        val triggers = listOf<Pair<TriggerItem, Int>>(
            TimeHourTriggerItem(100, h, m, 0) to 100,
            TimeSecondTriggerItem(200, 30) to 200,
            WeekTriggerItem(300, week(today), h, m, 0) to 300 + today,
            DateDateTriggerItem(400, 28, h, m, 0) to 400,
            DateMonthTriggerItem(500, 12, 31, 23, 59, 0) to 500,
            DateYearTriggerItem(600, now.get(Calendar.YEAR) + 1, 1, 1, 0, 0, 0) to 600,
            TimerTriggerItem(700, 0, 1, 0) to 700)
        // Each trigger gets a routine of its own, played in order, so routines[i] belongs to
        // triggers[i].
        val routines = triggers.map { play(it.first, VibrateActionItem(VibrateItem.SubType.VIBRATE)) }
        // a week trigger for another day: its alarm is for that day only, and today it does not fire
        val otherDay = today % 7 + 1
        val notToday = play(WeekTriggerItem(800, week(otherDay), h, m, 0), VibrateActionItem(VibrateItem.SubType.VIBRATE))
        // The alarm whose pending intent carries this trigger_id; single() fails if none or more
        // than one matches.
        fun alarm(id: Int) = alarmManager.scheduledAlarms.single {
            shadow<org.robolectric.shadows.ShadowPendingIntent>(it.operation).savedIntent.getIntExtra("trigger_id", -1) == id
        }
        val timer = alarm(700)
        // The timer of 0 h 1 min 0 s is due about 60000 ms from now, within 2000 ms.
        assertEquals(60000.0, (timer.triggerAtMs - System.currentTimeMillis()).toDouble(), 2000.0)

        // Firing the other day's alarm today leaves its routine running.
        alarmManager.fireAlarm(alarm(800 + otherDay))
        await(300)
        assertEquals(RoutineItem.State.RUNNING, notToday.state)
        // fireAlarm delivers each alarm now, whatever its scheduled time, and the matching routine
        // has to reach DONE.
        triggers.forEachIndexed { i, (trigger, alarmId) ->
            alarmManager.fireAlarm(alarm(alarmId))
            await { routines[i].state == RoutineItem.State.DONE }
            assertEquals(trigger.javaClass.simpleName, RoutineItem.State.DONE, routines[i].state)
        }
        // done triggers take their alarms back
        assertEquals(false, TaskManager.DateTime.isAlarmRegistered(context, DateTimeTriggerReceiver::class.java, 100))
        assertEquals(true, TaskManager.DateTime.isAlarmRegistered(context, DateTimeTriggerReceiver::class.java, 800 + otherDay))
    }

    @Test
    fun aTriggerPausedTwiceWaitsAgainOnPlay() {
        // trigger -> the id of its alarm (a group's is its child's)
        val triggers = listOf<Pair<TriggerItem, Int>>(
            DateMonthTriggerItem(510, 12, 31, 23, 59, 0) to 510,
            TimerTriggerItem(710, 0, 1, 0) to 710,
            RoutineLogicTriggerItem(RoutineLogicItem.SubType.AND).apply {
                addTriggerItem(TimeHourTriggerItem(110, 23, 59, 0).apply { id = "and.0" })
            } to 110)
        // Pausing twice must not overwrite what the first pause kept, so playing again brings the
        // trigger back to WAITING with its alarm registered.
        val resumed = triggers.map { (trigger, alarmId) ->
            trigger.play(context)
            trigger.wait(context)
            trigger.pause(context)
            trigger.pause(context)
            trigger.play(context)
            "${trigger.javaClass.simpleName}:${trigger.state}:${TaskManager.DateTime.isAlarmRegistered(context, DateTimeTriggerReceiver::class.java, alarmId)}"
        }
        assertEquals(triggers.map { "${it.first.javaClass.simpleName}:WAITING:true" }, resumed)

        // a trigger that keeps the pause of TriggerItem itself
        val headset = HeadsetTriggerItem(HeadsetItem.SubType.PLUG).apply {
            play(context); wait(context); pause(context); pause(context); play(context)
        }
        assertEquals(TriggerItem.State.WAITING, headset.state)
    }

    @Test
    fun location() {
        // Location conditions and the trigger need fine location permission on the test device.
        shadow<org.robolectric.shadows.ShadowApplication>(context).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = shadow<org.robolectric.shadows.ShadowLocationManager>(context.getSystemService(Context.LOCATION_SERVICE))
        // A GPS fix at the given latitude and longitude 127, timed now so it counts as current.
        fun at(latitude: Double) = android.location.Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude; longitude = 127.0; elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
        }
        // The device starts at latitude 37, inside the first condition's 100 m circle.
        locationManager.simulateLocation(at(37.0))

        // ENTER at the current spot holds and EXIT there fails; EXIT around latitude 38, about 111
        // km away, holds.
        val conditions = anyOf(LocationConditionItem(LocationItem.SubType.ENTER).apply { latitude = 37.0; longitude = 127.0; radius = 100f },
            LocationConditionItem(LocationItem.SubType.EXIT).apply { latitude = 37.0; longitude = 127.0; radius = 100f },
            LocationConditionItem(LocationItem.SubType.EXIT).apply { latitude = 38.0; longitude = 127.0; radius = 100f })
        play(HeadsetTriggerItem(HeadsetItem.SubType.PLUG), conditions, VibrateActionItem(VibrateItem.SubType.VIBRATE))
        send(HeadsetTriggerItem(HeadsetItem.SubType.PLUG))
        assertStates(conditions, "LOCATION:ENTER:TRUE", "LOCATION:EXIT:FALSE", "LOCATION:EXIT:TRUE")

        // the service takes location updates from the fused location client; only a crossing
        // fires, the first fix inside is no entry
        val trigger = LocationTriggerItem(LocationItem.SubType.ENTER).apply { latitude = 38.0; longitude = 127.0; radius = 500f }
        // Repeats until the trigger's prevRadius changes or it is done, so each call waits until
        // the service has taken one new fix.
        fun moveTo(latitude: Double) = trigger.prevRadius.let { before ->
            await {
                // the updates come at the interval the location request asks for
                Shadow.extract<org.robolectric.shadows.ShadowLooper>(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11))
                locationManager.simulateLocation(at(latitude))
                Thread.sleep(50)
                trigger.prevRadius != before || trigger.state == TriggerItem.State.DONE
            }
        }
        // Starting inside is no entry; moving out to 37 and back to 38 is a crossing and finishes
        // the routine.
        assertFires(trigger, { true }, { moveTo(38.0) }, { moveTo(37.0); moveTo(38.0) })
    }

    /** [routine] as the editor hands it on: written to a parcel and read again. */
    private fun parcelled(routine: RoutineItem): RoutineItem = Parcel.obtain().run {
        // Writes the routine as the editor would hand it on.
        routine.writeToParcel(this, 0)
        // Rewinds to the start, since reading begins where writing stopped.
        setDataPosition(0)
        // The parcel is recycled once the copy is read, so it must not be used after this.
        RoutineItem.CREATOR.createFromParcel(this).also { recycle() }
    }

    @Test
    fun aWaitingTimerPausesAfterTheParcel() {
        // A one-minute timer, played and waiting, before the copy is made.
        val timer = TimerTriggerItem(720, 0, 1, 0).apply { play(context); wait(context) }
        val copy = parcelled(RoutineItem("t").apply { taskItems.add(timer) }).taskItems[0] as TimerTriggerItem
        // The copy can pause, so the waiting state and the timer's remaining time survive the
        // parcel.
        assertEquals(true, copy.pause(context))
        // About 60 s left, within 2 s.
        assertEquals(60.0, copy.timeCount.leftTimeInSeconds.toDouble(), 2.0)
    }

    @Test
    fun tasksKeepTheirValuesThroughTheParcel() {
        // One task with an unset ratio and one with a negative latitude, to check values that are
        // easy to lose in a parcel.
        val routine = parcelled(RoutineItem("p").apply {
            taskItems.add(BatteryConditionItem(BatteryItem.SubType.FULL))
            taskItems.add(LocationConditionItem(LocationItem.SubType.ENTER).apply { latitude = -1.0; longitude = 127.0; radius = 100f })
        })
        // An unset ratio comes back null, not a default number.
        assertEquals(null, (routine.taskItems[0] as BatteryConditionItem).batteryLevelRatio)
        assertEquals(listOf(-1.0, 127.0), (routine.taskItems[1] as LocationConditionItem).let { listOf(it.latitude, it.longitude) })
    }

    @Test
    fun routineTasks() {
        // AND waits for both events, OR for either
        val both = play(RoutineLogicTriggerItem(RoutineLogicItem.SubType.AND).apply {
            addTriggerItem(WifiTriggerItem(WifiItem.SubType.ENABLE).apply { id = "and.0" })
            addTriggerItem(PowerTriggerItem(PowerItem.SubType.PLUG).apply { id = "and.1" })
        }, VibrateActionItem(VibrateItem.SubType.VIBRATE))
        send(WifiTriggerItem(WifiItem.SubType.ENABLE))
        assertEquals(RoutineItem.State.RUNNING, both.state)
        send(PowerTriggerItem(PowerItem.SubType.PLUG))
        assertEquals(RoutineItem.State.DONE, both.state)
        // The OR group fires on its screen-on child; screen-off matches neither child.
        assertFires(RoutineLogicTriggerItem(RoutineLogicItem.SubType.OR).apply {
            addTriggerItem(HeadsetTriggerItem(HeadsetItem.SubType.PLUG).apply { id = "or.0" })
            addTriggerItem(ScreenOnOffTriggerItem(ScreenOnOffItem.SubType.ON).apply { id = "or.1" })
        }, Intent(Intent.ACTION_SCREEN_OFF), Intent(Intent.ACTION_SCREEN_ON))

        // status plays another routine; a clause passes; a move back to the start waits again
        val target = play(HeadsetTriggerItem(HeadsetItem.SubType.UNPLUG), VibrateActionItem(VibrateItem.SubType.VIBRATE))
        run { RoutineManager.stopRoutineItem(target.id!!) }
        // Status plays the target, the if clause passes, and the move sends the walk back to the
        // start.
        val mover = play(WifiTriggerItem(WifiItem.SubType.DISABLE),
            RoutineStatusActionItem(RoutineStatusItem.SubType.PLAY).apply { targetRoutineItemId = target.id },
            RoutineConditionActionItem(RoutineConditionItem.SubType.IF_CLAUSE),
            RoutineMoveActionItem(RoutineMoveItem.SubType.TO_BEGIN))
        send(WifiTriggerItem(WifiItem.SubType.DISABLE))
        assertEquals(RoutineItem.State.RUNNING, target.state)
        // After the move, the trigger waits again, the two tasks before the move are ready, and
        // the move is done.
        assertEquals(listOf("WAITING", "READY", "READY", "DONE"), mover.taskItems.map { state(it) })
        // The mover keeps running instead of finishing, since it waits on its trigger again.
        assertEquals(RoutineItem.State.RUNNING, mover.state)

        // a status action without its routine fails the routine
        val failing = play(WifiTriggerItem(WifiItem.SubType.DISABLE), RoutineStatusActionItem(RoutineStatusItem.SubType.STOP),
            VibrateActionItem(VibrateItem.SubType.VIBRATE))
        send(WifiTriggerItem(WifiItem.SubType.DISABLE))
        assertEquals(RoutineItem.State.FAILED, failing.state)
        // The target is left running, so the failed STOP touched no routine.
        assertEquals(RoutineItem.State.RUNNING, target.state)
    }

    @Test
    fun repositoryFileKeepsTheTaskFormsTheMatchersRead() {
        // One task in the file form; its id is its type, and each task carries statusBeforePause.
        fun task(type: String, behavior: String, subType: String, extra: String) =
            """{"type":"$type","behaviorType":"$behavior","subType":"$subType","id":"$type","state":"STOPPED","statusBeforePause":"READY"$extra}"""
        // Two routines written straight to the default repository file, so the load reads the
        // forms as stored.
        java.io.File(com.qualania.algo.util.AppUtils.getRepositoryPath(context)).writeText("""{"version":1,"routineItems":[
            {"id":"p","title":"p","state":"STOPPED","isRepeat":false,"taskItems":[
            ${task("APP_TOGGLE", "TRIGGER", "DISABLE", ",\"packageName\":\"com.example.notes\"")},
            ${task("MOBILE_HOTSPOT", "CONDITION", "ENABLE", "")},
            ${task("MOBILE_HOTSPOT", "ACTION", "DISABLE", "")}]},
            {"id":"q","title":"q","state":"STOPPED","isRepeat":false,"taskItems":[
            ${task("WIFI", "TRIGGER", "AP_DISCONNECTION", ",\"connectedSsid\":\"home\"")},
            ${task("VIBRATE", "ACTION", "VIBRATE", "")}]}]}""")
        run { RoutineManager.loadRepository(context) }
        val tasks = RoutineManager.getRoutineItem("p")!!.taskItems
        // Each type and behaviour pair in the file produces the matching task class.
        assertEquals(listOf(AppToggleTriggerItem::class.java, MobileHotspotConditionItem::class.java, MobileHotspotActionItem::class.java), tasks.map { it.javaClass })
        assertEquals("com.example.notes", (tasks[0] as AppToggleTriggerItem).packageName)
        // The SSID stored in the file comes back on the Wi-Fi trigger.
        assertEquals("home", (RoutineManager.getRoutineItem("q")!!.taskItems[0] as WifiTriggerItem).connectedSsid)
    }
}
