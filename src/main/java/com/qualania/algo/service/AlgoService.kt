/*
 * Keeps an Android service in the foreground while routines run, and turns system events into
 * trigger items for RoutineManager. Bound clients drive routines through the binder, whose calls
 * mostly launch coroutines on lifecycleScope and return at once. RoutineManager then reports state
 * changes back through the three listener interfaces this class implements. Each such report
 * re-syncs receiverMap with the trigger types that still have waiting items, refreshes the
 * foreground notification, and stops the service once nothing runs and no caller asked to keep it.
 * The alarm request code held in SharedPrefUtils is shared by setupUndeadAlarm and
 * stopServiceAndCleanup, so scheduling and cancelling address the same alarm.
 */
package com.qualania.algo.service

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.os.IBinder
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.google.android.gms.location.LocationCallback
import com.qualania.algo.AlgoApplication
import com.qualania.algo.AlgoService2
import com.qualania.algo.R
import com.qualania.algo.constant.Ids
import com.qualania.algo.manager.RoutineManager
import com.qualania.algo.manager.TaskManager
import com.qualania.algo.model.Repository
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.model.routine.task.TaskItem.Type
import com.qualania.algo.model.routine.task.powerandbattery.battery.BatteryItem
import com.qualania.algo.model.routine.task.powerandbattery.battery.BatteryTriggerItem
import com.qualania.algo.network.NetworkMonitor
import com.qualania.algo.receiver.DateTimeTriggerReceiver
import com.qualania.algo.receiver.GeofenceTriggerReceiver
import com.qualania.algo.ui.main.MainActivity
import com.qualania.algo.util.AppUtils
import com.qualania.algo.util.LogUtils
import com.qualania.algo.util.SharedPrefUtils
import com.qualania.algo.util.Utils
import com.qualania.algo.util.LogUtilsKt.logD
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

/**
 * Implements all three RoutineManager listener interfaces, so one instance receives routine,
 * repository and task events; registerRoutineListeners subscribes it to each under its simple
 * class name.
 */
class AlgoService : LifecycleService(), RoutineManager.OnRoutineItemChangeListener, RoutineManager.OnRepositoryChangeListener, RoutineManager.OnTaskItemChangeListener {
    companion object {
        /**
         * Tag passed to every log call in this class; it resolves to the simple class name.
         */
        val logTag = AlgoService::class.java.simpleName
        /**
         * Most recent save coroutine started by launchSaveRepository. Any code can read it but
         * only this class replaces it, and onRepositoryChanged checks isActive on it before
         * starting another save.
         */
        var saveJob: Job? = null
            private set
    }

    private var isBound = false
    /**
     * Refers to the RoutineManager object itself, so all routine state read and changed here lives
     * in that single shared object.
     */
    internal val routineManager: RoutineManager = RoutineManager
    /**
     * Set and cleared only through the binder's registerCallback and unregisterCallback; null
     * whenever no client has registered.
     */
    private var serviceCallback: AlgoCallback? = null
    /**
     * Holds one entry per trigger Type that currently has a live registration: a
     * BroadcastReceiver, the NetworkMonitor stored under MOBILE_DATA, or the LocationCallback
     * stored under LOCATION. Each object is kept so it can later be undone with the same instance
     * it was registered with.
     */
    private var receiverMap = ConcurrentHashMap<Type, Any>()

    /**
     * Receives connectivity events from the NetworkMonitor created in updateTriggerCallbacks and
     * hands each one, with this service, to its coroutine function; launching means the monitor's
     * callback returns without waiting for the work.
     */
    private val triggerListener = object : NetworkMonitor.Listener {
        override fun onWifiConnected(ssid: String?) {
            lifecycleScope.launch { wifiConnectedCoroutine(ssid, this@AlgoService) }
        }

        override fun onWifiDisconnected() {
            lifecycleScope.launch { wifiDisconnectedCoroutine(this@AlgoService) }
        }
        override fun onCellularConnected() {
            lifecycleScope.launch { cellularConnectedCoroutine(this@AlgoService) }
        }
        override fun onCellularDisconnected() {
            lifecycleScope.launch { cellularDisconnectedCoroutine(this@AlgoService) }
        }
    }

    /**
     * Binder handed to every bound client. Calls that change routines launch a coroutine on
     * lifecycleScope and return before the work is done, so a client cannot learn the outcome from
     * the call itself; only the getters answer synchronously from routineManager.
     */
    private val binder = object : AlgoService2.AlgoServiceStub() {
        override fun registerCallback(callback: AlgoCallback?) {
            serviceCallback = callback
        }

        override fun unregisterCallback() {
            serviceCallback = null
        }

        override fun getRoutines(): MutableList<RoutineItem> {
            // Hands back whatever routineManager.routineItems yields, read without taking
            // routineItemsMutex.
            return routineManager.routineItems
        }

        override fun addRoutine(newRoutineItem: RoutineItem) {
            // AddRoutineItemHandler receives the service itself; by the time it finishes, the
            // binder call has already returned to the client.
            lifecycleScope.launch { AddRoutineItemHandler(this@AlgoService, newRoutineItem).run() }
        }

        override fun addJsonRoutine(newJsonRoutineItem: String) {
            lifecycleScope.launch { AddJsonRoutineItemHandler(this@AlgoService, newJsonRoutineItem).run() }
        }

        override fun updateRoutine(index: Int, newRoutineItem: RoutineItem) {
            lifecycleScope.launch { setRoutineItemCoroutine(this@AlgoService, index, newRoutineItem) }
        }

        override fun unregisterListeners() {
            // Uses the same name key as registerRoutineListeners, so routine events stop reaching
            // this service while it keeps running.
            routineManager.unregisterListener(this@AlgoService::class.java.simpleName)
        }

        override fun playRoutine(index: Int) {
            lifecycleScope.launch { playRoutineItemCoroutine(this@AlgoService, index) }
        }

        override fun updateJsonRoutine(index: Int, newJsonRoutineItem: String) {
            lifecycleScope.launch { setJsonRoutineItemCoroutine(this@AlgoService, index, newJsonRoutineItem) }
        }

        override fun stopRoutine(index: Int) {
            lifecycleScope.launch { stopRoutineItemCoroutine(this@AlgoService, index) }
        }

        override fun deleteRoutine(index: Int) {
        }

        override fun getRoutine(index: Int): RoutineItem? {
            return routineManager.getRoutineItem(index)
        }

        override fun removeItem(index: Int) {
            lifecycleScope.launch { removeRoutineItemCoroutine(this@AlgoService, index) }
        }

        override fun pauseRoutine(index: Int) {
            lifecycleScope.launch { pauseRoutineItemCoroutine(this@AlgoService, index) }
        }
    }

    private suspend fun setupService() {
        // Posts a placeholder notification before waiting on loadJob, so the service is already in
        // the foreground while routines are still being loaded.
        startForeground(Ids.uniqueId, AppUtils.createServiceNotification(this, getString(R.string.app_notification_service_retrieving_routines_title)))
        // Suspends until the application's load job completes; when loadJob is null the safe call
        // skips the wait and routine state is read as it stands.
        AlgoApplication.loadJob?.join()
        // With no running routine the service tears itself down; otherwise the notification is
        // replaced with running and total counts, for example 2 running of 5, and the alarm is
        // armed.
        if (!routineManager.isContainsRunningRoutineItem()) {
            stopServiceAndCleanup()
        } else {
            startForeground(Ids.uniqueId, AppUtils.createServiceNotification(this, routineManager.getRunningRoutineItemCount(), routineManager.getRoutineItemCount()))
            setupUndeadAlarm()
        }

        // Trigger receivers are needed only while some item waits for a trigger; otherwise setup
        // ends here.
        if (!routineManager.isContainsWaitingTriggerItem()) {
            return
        }

        updateTriggerCallbacks()
    }

    // Schedules the alarm that brings the service back, reusing the stored request code if there is one.
    private fun setupUndeadAlarm() {
        val alarmRequestCode: Int
        // A stored value of zero is read as no request code yet; a new one is drawn and persisted
        // so later calls and stopServiceAndCleanup use the same code.
        if (SharedPrefUtils.INSTANCE.undeadServiceAlarmRequestCode == 0) {
            alarmRequestCode = Utils.getUniqueNumber()
            SharedPrefUtils.INSTANCE.undeadServiceAlarmRequestCode = alarmRequestCode
        } else {
            alarmRequestCode = SharedPrefUtils.INSTANCE.undeadServiceAlarmRequestCode
        }
        AppUtils.registerUndeadServiceAlarmReceiver(this, alarmRequestCode)
    }

    override fun onBind(intent: Intent): IBinder {
        // isBound is raised on each bind and rebind and cleared on unbind; the same binder object
        // is returned to every client.
        super.onBind(intent)
        LogUtils.INSTANCE.d(logTag, "onBind")
        isBound = true
        return binder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        LogUtils.INSTANCE.d(logTag, "onUnbind")
        isBound = false
        // Returns the superclass result; Service's default is false, in which case later binds
        // arrive through onBind rather than onRebind.
        return super.onUnbind(intent)
    }

    override fun onRebind(intent: Intent?) {
        super.onRebind(intent)
        LogUtils.INSTANCE.d(logTag, "onRebind")
        isBound = true
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        logD(logTag, "onStartCommand")
        // START_STICKY asks the system to recreate the service after killing it, calling
        // onStartCommand again with a null intent; the intent is not read here, so that case needs
        // no handling.
        return START_STICKY
    }

    override fun onLowMemory() {
        // Re-arms the alarm only while routines are still running, since the system may reclaim
        // the service under memory pressure.
        lifecycleScope.launch {
            if (routineManager.isContainsRunningRoutineItem()) {
                setupUndeadAlarm()
            }
        }
        super.onLowMemory()
    }

    override fun onCreate() {
        super.onCreate()
        logD(logTag, "onCreate")
        // Listeners are registered before setupService, so RoutineManager events raised while
        // setupService waits on loadJob already reach this service.
        lifecycleScope.launch {
            registerRoutineListeners()
            setupService()
        }
    }

    override fun onDestroy() {
        lifecycleScope.launch {
            // The alarm is re-armed only when routines are still running, so a service destroyed
            // with nothing to do is not brought back by it.
            if (routineManager.isContainsRunningRoutineItem()) {
                routineManager.unregisterListener(this@AlgoService::class.java.simpleName)
                setupUndeadAlarm()
            }
        }
        // Undoes every trigger registration synchronously, before the superclass finishes tearing
        // the service down.
        releaseTriggerCallbacks()
        super.onDestroy()
    }

    private fun releaseTriggerCallbacks() {
        // Each value is undone according to its kind: receivers are unregistered from this
        // context, the NetworkMonitor unregisters itself, and location callbacks are removed from
        // the fused provider with an empty completion lambda.
        for ((key, value) in receiverMap) {
            when (value) {
                is BroadcastReceiver -> unregisterReceiver(value)
                is NetworkMonitor -> value.unregister()
                is LocationCallback -> TaskManager.Location.removeFusedLocationProvider(applicationContext, value) { }
            }
            // ConcurrentHashMap's weakly consistent iterator tolerates removal during the loop;
            // the map ends empty, so a later updateTriggerCallbacks registers everything afresh.
            receiverMap.remove(key)
        }
    }

    /**
     * Forwards power connect and disconnect broadcasts, together with the receiving context, to
     * PowerTriggerHandler, passing both this receiver and the service.
     */
    inner class PowerStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            lifecycleScope.launch { PowerTriggerHandler(context, intent, this@PowerStateReceiver, this@AlgoService).run() }
        }
    }

    /**
     * Turns battery broadcasts into BatteryTriggerItem events. batteryLevel keeps the last
     * percentage seen so that ACTION_BATTERY_CHANGED can report the direction of change; it starts
     * null and is seeded by the sticky broadcast delivered at registration.
     */
    private inner class BatteryStateReceiver: BroadcastReceiver() {
        private var batteryLevel: Int? = null

        override fun onReceive(context: Context?, intent: Intent?) {
            lifecycleScope.launch {
                // The sticky broadcast only seeds the last known level.
                if (isInitialStickyBroadcast) {
                    if (intent != null && intent.action == Intent.ACTION_BATTERY_CHANGED) {
                        // Converts the raw level to a percentage with integer division: level 90
                        // on scale 200 gives 9000 / 200 = 45. A missing scale extra defaults to
                        // 100, which leaves the level unchanged.
                        batteryLevel = (intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100) / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
                    }
                    return@launch
                }

                // Past the sticky case both are required: context for the status query below,
                // intent for the action and extras.
                if (context == null || intent == null) {
                    return@launch
                }

                // A broadcast with no action ends the coroutine without sending anything.
                when (intent.action ?: return@launch) {
                    // LOW and OKAY are the system's own low-battery threshold broadcasts, mapped
                    // to the LOW and NORMAL sub-types.
                    Intent.ACTION_BATTERY_LOW -> {
                        routineManager.traversalItem(BatteryTriggerItem(BatteryItem.SubType.LOW))
                    }
                    Intent.ACTION_BATTERY_OKAY -> {
                        routineManager.traversalItem(BatteryTriggerItem(BatteryItem.SubType.NORMAL))
                    }
                    Intent.ACTION_BATTERY_CHANGED -> {
                        // registerReceiver with a null receiver only reads the current sticky
                        // battery intent and registers nothing. Status falls back to -1 when
                        // absent, so FULL is sent only when the system reports a full battery, and
                        // it is sent again on each change broadcast while that status holds.
                        val status = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))?.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
                        if (status == BatteryManager.BATTERY_STATUS_FULL) {
                            routineManager.traversalItem(BatteryTriggerItem(BatteryItem.SubType.FULL))
                        }

                        val level = (intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100) / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
                        // Nothing is compared until a previous level exists. From 50 to 49, BELOW
                        // and then EQUALS are sent, both with batteryLevelRatio 49; from 49 to 50,
                        // ABOVE and EQUALS are sent with 50. An unchanged level sends neither, so
                        // change broadcasts that alter only other extras, such as temperature,
                        // trigger nothing.
                        if (batteryLevel != null) {
                            if (batteryLevel!! > level) {
                                BatteryTriggerItem(BatteryItem.SubType.BELOW).apply { batteryLevelRatio = level }.let { item ->
                                    routineManager.traversalItem(item)
                                }
                            } else if (batteryLevel!! < level) {
                                BatteryTriggerItem(BatteryItem.SubType.ABOVE).apply { batteryLevelRatio = level }.let { item ->
                                    routineManager.traversalItem(item)
                                }
                            }

                            if (batteryLevel!! != level) {
                                BatteryTriggerItem(BatteryItem.SubType.EQUALS).apply { batteryLevelRatio = level }.let { item ->
                                    routineManager.traversalItem(item)
                                }
                            }
                        }

                        // Stored after the comparisons so the next broadcast is compared against
                        // this one.
                        batteryLevel = level
                    }
                }
            }
        }
    }

    /**
     * Passes Bluetooth adapter and connection broadcasts to BluetoothTriggerHandler with this
     * receiver and the service.
     */
    inner class BluetoothStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            lifecycleScope.launch { BluetoothTriggerHandler(intent, this@BluetoothStateReceiver, this@AlgoService).run() }
        }
    }

    /**
     * Passes screen on and off broadcasts to ScreenOnOffTriggerHandler with this receiver and the
     * service.
     */
    inner class ScreenStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            lifecycleScope.launch { ScreenOnOffTriggerHandler(intent, this@ScreenStateReceiver, this@AlgoService).run() }
        }
    }

    /**
     * Passes headset plug broadcasts to HeadsetTriggerHandler with this receiver and the service.
     */
    inner class HeadsetPlugReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            lifecycleScope.launch { HeadsetTriggerHandler(intent, this@HeadsetPlugReceiver, this@AlgoService).run() }
        }
    }

    /**
     * Passes Wi-Fi state broadcasts to WifiTriggerHandler with this receiver and the service.
     */
    inner class WifiStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            lifecycleScope.launch { WifiTriggerHandler(intent, this@WifiStateReceiver, this@AlgoService).run() }
        }
    }

    /**
     * A pause carries no keepService flag, so once nothing is running the service stops here
     * without refreshing the notification.
     */
    override suspend fun onRoutineItemPaused(routineId: String, routineItem: RoutineItem) {
        logD(logTag, "onRoutineItemPaused")
        updateTriggerCallbacks()
        if (!routineManager.isContainsRunningRoutineItem()) {
            stopServiceAndCleanup()
            return
        }
        updateForeground()
    }

    /**
     * keepService lets the reporter keep the service alive even with no running routine; in that
     * case only updateForeground runs, and it does nothing while nothing runs.
     */
    override suspend fun onRoutineItemStopped(routineId: String, routineItem: RoutineItem, keepService: Boolean) {
        logD(logTag, "onRoutineItemStopped")
        updateTriggerCallbacks()
        if (!routineManager.isContainsRunningRoutineItem() && !keepService) {
            stopServiceAndCleanup()
            return
        }
        updateForeground()
    }

    override suspend fun onRoutineItemFailed(routineId: String, routineItem: RoutineItem, keepService: Boolean) {
        logD(logTag, "onRoutineItemFailed")
        updateTriggerCallbacks()
        if (!routineManager.isContainsRunningRoutineItem() && !keepService) {
            stopServiceAndCleanup()
        } else {
            updateForeground()
        }

        // The routine notification is posted after the stop-or-refresh decision, on both branches.
        showRoutineNotification(routineId, routineItem)
    }

    override suspend fun onRoutineItemDone(routineId: String, routineItem: RoutineItem, keepService: Boolean) {
        logD(logTag, "onRoutineItemDone")
        updateTriggerCallbacks()
        if (!routineManager.isContainsRunningRoutineItem() && !keepService) {
            stopServiceAndCleanup()
        } else {
            updateForeground()
        }

        // As with failures, the routine notification follows whether the service stopped or
        // stayed.
        showRoutineNotification(routineId, routineItem)
    }

    override suspend fun onRoutineItemRunning(routineId: String, routineItem: RoutineItem, keepForeground: Boolean, restarted: Boolean) {
        // Each running report re-syncs trigger receivers and updates the running and total counts
        // shown in the notification.
        updateTriggerCallbacks()
        updateForeground()
    }

    override suspend fun onTaskItemChanged(routineId: String, position: Int, taskItem: TaskItem, silent: Boolean) {
        // Silent changes skip both the save and the trigger re-sync, but may still produce a
        // notification below.
        if (!silent) {
            // When MainActivity.job exists, a save starts only once that job is no longer active;
            // while it runs, none is launched from here. Without MainActivity.job, a save starts
            // every time.
            if (MainActivity.job != null) {
                if (MainActivity.job?.isActive == false) {
                    saveJob = launchSaveRepository()
                }
            } else {
                saveJob = launchSaveRepository()
            }

            updateTriggerCallbacks()
        }

        // A notification is built only for a finished task, and only while the task notification
        // setting is on; the setting counts as on when it was never stored.
        if (taskItem.isFinished && PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(R.string.key_settings_notification_task), true)) {
            val routineItem = routineManager.getRoutineItem(routineId)
            if (routineItem != null) {
                val title = routineItem.title ?: ""
                val content = getString(AppUtils.getTaskItemName(taskItem).second)
                val messages = ArrayList<String>()
                // Walks the tasks from last to first, so the newest finished task comes first: for
                // tasks A, B and C with A and C finished, the messages are C and then A.
                for (index in routineItem.taskItems.lastIndex downTo 0) {
                    val item = routineItem.taskItems[index]
                    if (item.isFinished) {
                        val taskItemName = getString(AppUtils.getTaskItemName(item).second)
                        val stateText = AppUtils.getItemStateText(this, item)
                        messages.add(getString(R.string.app_notification_notify_text_format, stateText, taskItemName))
                    }
                }
                // The notification id is the hash of the routine id, or 0 when there is no id;
                // showRoutineNotification uses the same scheme, so task and routine notifications
                // of one routine share an id.
                Utils.showNotification(
                        this,
                        routineItem.id?.hashCode() ?: 0,
                        AppUtils.createItemNotification(this, AppUtils.ItemNotificationType.TASK, title, content, messages, routineItem.id!!))
            }
        }
    }

    override suspend fun onRepositoryLoaded(routine: Repository?, success: Boolean, error: Exception?) {
        // A failed load returns at once, leaving receivers and the notification untouched.
        if (!success) {
            return
        }

        if (routineManager.isContainsWaitingTriggerItem()) {
            updateTriggerCallbacks()
        }

        if (!routineManager.isContainsRunningRoutineItem()) {
            // startForeground is called even on the stop path; a service started through
            // startForegroundService must call it before it stops.
            startForeground(Ids.uniqueId, AppUtils.createServiceNotification(this@AlgoService, "Preparing service"))
            stopServiceAndCleanup()
        } else {
            // Same outcome as setupService: counts in the notification, and the alarm is armed.
            startForeground(Ids.uniqueId, AppUtils.createServiceNotification(this@AlgoService, routineManager.getRunningRoutineItemCount(), routineManager.getRoutineItemCount()))
            setupUndeadAlarm()
        }
    }

    override suspend fun onRepositorySaved(success: Boolean) {
    }

    override suspend fun onRoutineItemAdded(routineId: String, routineItem: RoutineItem) {
    }

    override suspend fun onRoutineItemRemoved(routineId: String, routineItem: RoutineItem) {
    }

    override suspend fun onRoutineItemChanged(routineId: String, routineItem: RoutineItem) {
    }

    /**
     * When MainActivity.job exists, a new save starts only if no earlier saveJob is still running.
     */
    override suspend fun onRepositoryChanged() {
        if (MainActivity.job != null) {
            if (saveJob?.isActive != true) {
                saveJob = launchSaveRepository()
            }
        } else {
            // Without MainActivity.job, a new save is launched each time and replaces saveJob,
            // even while the previous one is still active.
            saveJob = launchSaveRepository()
        }
    }

    private fun registerRoutineListeners() {
        // All three registrations use the simple class name as key; stopServiceAndCleanup,
        // onDestroy and the binder pass that same name to unregisterListener.
        routineManager.registerRoutineItemChangeListener(this@AlgoService::class.java.simpleName, this@AlgoService)
        routineManager.registerRepositoryListener(this@AlgoService::class.java.simpleName, this@AlgoService)
        routineManager.registerTaskItemChangeListener(this@AlgoService::class.java.simpleName, this@AlgoService)
    }

    private fun showRoutineNotification(routineId: String, routineItem: RoutineItem) {
        // Guarded by the routine notification setting, which counts as on when it was never
        // stored.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(R.string.key_settings_notification_routine), true)) {
            val title = routineItem.title ?: ""
            // The detail line is the routine's own state text; each message pairs a finished
            // task's state text with its name through the format string, newest task first.
            val detail = AppUtils.getItemStateText(this, routineItem)
            val messages = ArrayList<String>()
            for (index in routineItem.taskItems.lastIndex downTo 0) {
                val taskItem = routineItem.taskItems[index]
                if (taskItem.isFinished) {
                    val taskItemName = getString(AppUtils.getTaskItemName(taskItem).second)
                    val stateText = AppUtils.getItemStateText(this, taskItem)
                    messages.add(getString(R.string.app_notification_notify_text_format, stateText, taskItemName))
                }
            }
            Utils.showNotification(
                    this@AlgoService,
                    routineItem.id?.hashCode() ?: 0,
                    AppUtils.createItemNotification(this@AlgoService, AppUtils.ItemNotificationType.ROUTINE, title, detail, messages, routineId))
        }
    }

    /**
     * Returns the launched Job so callers can keep it in saveJob; with an empty routine list no
     * save happens, and the Job completes at once.
     */
    private fun launchSaveRepository() = lifecycleScope.launch {
        if (routineManager.routineItems.isNotEmpty()) {
            routineManager.saveRepository(false)
        }
    }

    // Registers the receivers and callbacks needed by waiting trigger items and drops the ones no longer needed.
    private suspend fun updateTriggerCallbacks() {
        withContext(Dispatchers.Default) {
            // Holding routineItemsMutex keeps the waiting-trigger counts from changing during the
            // pass, which runs on Dispatchers.Default. Only types present as keys in
            // containsWaitingTriggerItemCounts are visited. The containsKey guards make repeated
            // calls register each receiver at most once.
            routineManager.routineItemsMutex.withLock {
                logD(logTag, "updateTriggerCallbacks")
                for ((key) in routineManager.containsWaitingTriggerItemCounts) {
                    when (key) {
                        // WIFI and MOBILE_DATA are handled as a pair: if either has waiting items,
                        // both the WifiStateReceiver and the NetworkMonitor are set up, and both
                        // are torn down only when neither has any. Both keys lead here, so the
                        // second visit finds everything already in place.
                        Type.WIFI, Type.MOBILE_DATA -> {
                            if (routineManager.isContainsWaitingTriggerItem(Type.WIFI) || routineManager.isContainsWaitingTriggerItem(Type.MOBILE_DATA)) {
                                if (!receiverMap.containsKey(Type.WIFI)) {
                                    val receiver = WifiStateReceiver()
                                    val filter = IntentFilter()
                                    filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
                                    registerReceiver(receiver, filter)
                                    receiverMap.put(Type.WIFI, receiver)
                                }
                                if (!receiverMap.containsKey(Type.MOBILE_DATA)) {
                                    // The monitor reports through triggerListener, which launches
                                    // the matching connectivity coroutine.
                                    val monitor = NetworkMonitor(this@AlgoService, triggerListener)
                                    monitor.register()
                                    receiverMap.put(Type.MOBILE_DATA, monitor)
                                }
                            } else {
                                if (receiverMap.containsKey(Type.WIFI)) {
                                    (receiverMap.get(Type.WIFI) as? WifiStateReceiver)?.let {
                                        unregisterReceiver(it)
                                        receiverMap.remove(Type.WIFI)
                                    }
                                }
                                if (receiverMap.containsKey(Type.MOBILE_DATA)) {
                                    val monitor = receiverMap.get(Type.MOBILE_DATA) as? NetworkMonitor
                                    monitor?.unregister()
                                    receiverMap.remove(Type.MOBILE_DATA)
                                }
                            }
                        }
                        Type.HEADSET -> {
                            if (routineManager.isContainsWaitingTriggerItem(key)) {
                                if (!receiverMap.containsKey(key)) {
                                    val receiver = HeadsetPlugReceiver()
                                    // ACTION_HEADSET_PLUG is a sticky broadcast, so the current
                                    // plug state is delivered as soon as this receiver registers.
                                    registerReceiver(receiver, IntentFilter("android.intent.action.HEADSET_PLUG"))
                                    receiverMap.put(key, receiver)
                                }
                            } else {
                                if (receiverMap.containsKey(key)) {
                                    (receiverMap.get(key) as? HeadsetPlugReceiver)?.let {
                                        unregisterReceiver(it)
                                        receiverMap.remove(key)
                                    }
                                }
                            }
                        }
                        Type.LOCATION -> {
                            if (routineManager.isContainsWaitingTriggerItem(key)) {
                                if (!receiverMap.containsKey(key)) {
                                    // The same callback object is kept in receiverMap because
                                    // removeFusedLocationProvider is given that instance to stop
                                    // the updates.
                                    val callback = LocationUpdatesCallback(this@AlgoService)
                                    TaskManager.Location.setupFusedLocationProvider(applicationContext, callback) { }
                                    receiverMap.put(key, callback)
                                }
                            } else {
                                if (receiverMap.containsKey(key)) {
                                    (receiverMap.get(key) as? LocationCallback)?.let {
                                        TaskManager.Location.removeFusedLocationProvider(applicationContext, it) { }
                                        receiverMap.remove(key)
                                    }
                                }
                            }
                        }
                        Type.GEOFENCE -> {
                            if (routineManager.isContainsWaitingTriggerItem(key)) {
                                if (!receiverMap.containsKey(key)) {
                                    val receiver = GeofenceTriggerReceiver()
                                    // Geofence and date/time triggers arrive on app-defined
                                    // actions. RECEIVER_NOT_EXPORTED (Android 13 on) restricts
                                    // delivery to broadcasts from this app.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(receiver, IntentFilter("com.qualania.algo.ACTION_TRIGGER_GEOFENCE"), RECEIVER_NOT_EXPORTED) else registerReceiver(receiver, IntentFilter("com.qualania.algo.ACTION_TRIGGER_GEOFENCE"))
                                    receiverMap.put(key, receiver)
                                }
                            } else {
                                if (receiverMap.containsKey(key)) {
                                    unregisterReceiver(receiverMap.get(key) as? GeofenceTriggerReceiver)
                                    receiverMap.remove(key)
                                }
                            }
                        }
                        // Each of the four time-based types gets its own DateTimeTriggerReceiver
                        // under its own key, all listening on the same action.
                        Type.TIME, Type.WEEK, Type.DATE, Type.TIMER -> {
                            if (routineManager.isContainsWaitingTriggerItem(key)) {
                                if (!receiverMap.containsKey(key)) {
                                    val receiver = DateTimeTriggerReceiver()
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(receiver, IntentFilter("com.qualania.algo.ACTION_TRIGGER_DATE_TIME"), RECEIVER_NOT_EXPORTED) else registerReceiver(receiver, IntentFilter("com.qualania.algo.ACTION_TRIGGER_DATE_TIME"))
                                    receiverMap.put(key, receiver)
                                }
                            } else {
                                if (receiverMap.containsKey(key)) {
                                    (receiverMap.get(key) as? DateTimeTriggerReceiver)?.let {
                                        unregisterReceiver(it)
                                        receiverMap.remove(key)
                                    }
                                }
                            }
                        }
                        Type.BLUETOOTH -> {
                            if (routineManager.isContainsWaitingTriggerItem(key)) {
                                if (!receiverMap.containsKey(key)) {
                                    val receiver = BluetoothStateReceiver()
                                    val filter = IntentFilter()
                                    // Covers the adapter turning on or off as well as device links
                                    // forming or dropping.
                                    filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
                                    filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
                                    filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                                    registerReceiver(receiver, filter)
                                    receiverMap.put(key, receiver)
                                }
                            } else {
                                if (receiverMap.containsKey(key)) {
                                    (receiverMap.get(key) as? BluetoothStateReceiver)?.let {
                                        unregisterReceiver(it)
                                        receiverMap.remove(key)
                                    }
                                }
                            }
                        }
                        Type.SCREEN_ON_OFF -> {
                            if (routineManager.isContainsWaitingTriggerItem(key)) {
                                if (!receiverMap.containsKey(key)) {
                                    val receiver = ScreenStateReceiver()
                                    val filter = IntentFilter()
                                    // Screen on and off broadcasts reach only receivers registered
                                    // at runtime, not ones declared in the manifest.
                                    filter.addAction(Intent.ACTION_SCREEN_OFF)
                                    filter.addAction(Intent.ACTION_SCREEN_ON)
                                    registerReceiver(receiver, filter)
                                    receiverMap.put(key, receiver)
                                }
                            } else {
                                if (receiverMap.containsKey(key)) {
                                    (receiverMap.get(key) as? ScreenStateReceiver)?.let {
                                        unregisterReceiver(it)
                                        receiverMap.remove(key)
                                    }
                                }
                            }
                        }
                        Type.POWER -> {
                            if (routineManager.isContainsWaitingTriggerItem(key)) {
                                if (!receiverMap.containsKey(key)) {
                                    val receiver = PowerStateReceiver()
                                    val filter = IntentFilter()
                                    filter.addAction(Intent.ACTION_POWER_DISCONNECTED)
                                    filter.addAction(Intent.ACTION_POWER_CONNECTED)
                                    registerReceiver(receiver, filter)
                                    receiverMap.put(key, receiver)
                                }
                            } else {
                                if (receiverMap.containsKey(key)) {
                                    (receiverMap.get(key) as? PowerStateReceiver)?.let {
                                        unregisterReceiver(it)
                                        receiverMap.remove(key)
                                    }
                                }
                            }
                        }
                        Type.BATTERY -> {
                            if (routineManager.isContainsWaitingTriggerItem(key)) {
                                if (!receiverMap.containsKey(key)) {
                                    val receiver = BatteryStateReceiver()
                                    val filter = IntentFilter()
                                    filter.addAction(Intent.ACTION_BATTERY_LOW)
                                    filter.addAction(Intent.ACTION_BATTERY_OKAY)
                                    // ACTION_BATTERY_CHANGED is sticky, so registering immediately
                                    // delivers the current state, which BatteryStateReceiver uses
                                    // to seed batteryLevel.
                                    filter.addAction(Intent.ACTION_BATTERY_CHANGED)
                                    registerReceiver(receiver, filter)
                                    receiverMap.put(key, receiver)
                                }
                            } else {
                                if (receiverMap.containsKey(key)) {
                                    (receiverMap.get(key) as? BatteryStateReceiver)?.let {
                                        unregisterReceiver(it)
                                        receiverMap.remove(key)
                                    }
                                }
                            }
                        }
                        else -> {
                        }
                    }
                }
                logD(logTag, "updateTriggerCallbacks (complete) = $receiverMap")
            }
        }
    }

    private suspend fun updateForeground() {
        // Only refreshes the counts; with nothing running, the existing notification stays until
        // stopServiceAndCleanup removes it.
        if (routineManager.isContainsRunningRoutineItem()) {
            startForeground(Ids.uniqueId, AppUtils.createServiceNotification(this@AlgoService, routineManager.getRunningRoutineItemCount(), routineManager.getRoutineItemCount()))
        }
    }

    private fun stopServiceAndCleanup() {
        // Cancels the alarm with the stored request code, detaches from RoutineManager so no
        // further routine events arrive, and releases all trigger registrations before leaving the
        // foreground and stopping.
        AppUtils.unregisterUndeadServiceAlarmReceiver(this@AlgoService, SharedPrefUtils.INSTANCE.undeadServiceAlarmRequestCode)
        routineManager.unregisterListener(this@AlgoService::class.java.simpleName)
        releaseTriggerCallbacks()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // stopForeground(true) also removes the notification; below API 26 this step is
            // skipped and stopSelf alone ends the service.
            stopForeground(true)
        }
        stopSelf()
    }
}
