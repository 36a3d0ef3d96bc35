package com.qualania.algo.manager

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.ParcelFileDescriptor
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializer
import com.google.gson.JsonSyntaxException
import com.qualania.algo.model.Repository
import com.qualania.algo.model.RoutineItemsDeserializer
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.model.routine.task.TaskItem.Type
import com.qualania.algo.model.routine.task.apps.apptoggle.AppToggleActionItem
import com.qualania.algo.model.routine.task.apps.apptoggle.AppToggleConditionItem
import com.qualania.algo.model.routine.task.apps.apptoggle.AppToggleItem
import com.qualania.algo.model.routine.task.apps.apptoggle.AppToggleTriggerItem
import com.qualania.algo.model.routine.task.base.ActionItem
import com.qualania.algo.model.routine.task.base.ConditionItem
import com.qualania.algo.model.routine.task.base.TriggerItem
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothActionItem
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothConditionItem
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothItem
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothTriggerItem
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
import com.qualania.algo.model.routine.task.dateandtime.DateTimeTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.date.DateDateTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.date.DateItem
import com.qualania.algo.model.routine.task.dateandtime.date.DateMonthTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.date.DateYearTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.time.TimeHourTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.time.TimeItem
import com.qualania.algo.model.routine.task.dateandtime.time.TimeMinuteTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.time.TimeSecondTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.timer.TimerItem
import com.qualania.algo.model.routine.task.dateandtime.timer.TimerTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.week.WeekItem
import com.qualania.algo.model.routine.task.dateandtime.week.WeekTriggerItem
import com.qualania.algo.model.routine.task.location.geofence.GeofenceTriggerItem
import com.qualania.algo.model.routine.task.location.location.LocationConditionItem
import com.qualania.algo.model.routine.task.location.location.LocationItem
import com.qualania.algo.model.routine.task.location.location.LocationTriggerItem
import com.qualania.algo.model.routine.task.notification.notification.NotificationActionItem
import com.qualania.algo.model.routine.task.notification.notification.NotificationItem
import com.qualania.algo.model.routine.task.notification.vibrate.VibrateActionItem
import com.qualania.algo.model.routine.task.notification.vibrate.VibrateItem
import com.qualania.algo.model.routine.task.powerandbattery.battery.BatteryConditionItem
import com.qualania.algo.model.routine.task.powerandbattery.battery.BatteryItem
import com.qualania.algo.model.routine.task.powerandbattery.battery.BatteryTriggerItem
import com.qualania.algo.model.routine.task.powerandbattery.power.PowerConditionItem
import com.qualania.algo.model.routine.task.powerandbattery.power.PowerItem
import com.qualania.algo.model.routine.task.powerandbattery.power.PowerTriggerItem
import com.qualania.algo.model.routine.task.routine.routinecondition.RoutineConditionActionItem
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicConditionItem
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicItem
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicTriggerItem
import com.qualania.algo.model.routine.task.routine.routinemove.RoutineMoveActionItem
import com.qualania.algo.model.routine.task.routine.routinemove.RoutineMoveItem
import com.qualania.algo.model.routine.task.routine.routinestatus.RoutineStatusActionItem
import com.qualania.algo.model.routine.task.routine.routinestatus.RoutineStatusItem
import com.qualania.algo.model.routine.task.screen.screenbrightness.ScreenBrightnessActionItem
import com.qualania.algo.model.routine.task.screen.screenbrightness.ScreenBrightnessConditionItem
import com.qualania.algo.model.routine.task.screen.screenbrightness.ScreenBrightnessItem
import com.qualania.algo.model.routine.task.screen.screenkeepon.ScreenKeepOnActionItem
import com.qualania.algo.model.routine.task.screen.screenkeepon.ScreenKeepOnItem
import com.qualania.algo.model.routine.task.screen.screenofftimeout.ScreenOffTimeoutActionItem
import com.qualania.algo.model.routine.task.screen.screenofftimeout.ScreenOffTimeoutConditionItem
import com.qualania.algo.model.routine.task.screen.screenofftimeout.ScreenOffTimeoutItem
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
import com.qualania.algo.network.NetworkMonitor
import com.qualania.algo.util.AppUtils
import com.qualania.algo.util.LogUtilsKt.logD
import com.qualania.algo.util.LogUtilsKt.logE
import java.io.File
import java.util.Collections
import java.util.HashSet
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The singleton is itself the TimerTask scheduled in init, so run() below executes on the timer's
 * own thread, not in a coroutine.
 */
@Suppress("MemberVisibilityCanBePrivate")
object RoutineManager : TimerTask() {

    val TAG: String = RoutineManager::class.java.simpleName

    /**
     * Set only by loadRepository(context); the private setter keeps other code from replacing it.
     * Most steps below assert it with !!, so a routine walked before that load throws
     * NullPointerException.
     */
    var appContext: Context? = null
        private set
    /**
     * Data version of the stored routines. Bluetooth triggers and conditions compare devices by
     * name when it is below 1, and by address when it is null or at least 1. For example, version
     * 0 compares names and version 2 compares addresses.
     */
    var version: Int? = null

    /**
     * Collections.synchronizedList makes single calls atomic, but iterating it still needs a block
     * synchronized on the list itself, as run() does; otherwise a concurrent add can throw
     * ConcurrentModificationException.
     */
    var routineItems : MutableList<RoutineItem> = Collections.synchronizedList(arrayListOf<RoutineItem>())
    /**
     * Not locked in this object: it is passed to each routine's fail, done and play calls.
     */
    val routineItemsMutex = Mutex()
    /**
     * Single fan-out point for every listener callback; the register and unregister methods of
     * this object only forward to it.
     */
    internal val listenerRegistry = ListenerRegistry()
    /**
     * Each listed trigger type starts at zero, so lookups for these keys never return null.
     * Holds a count per task type. isContainsWaitingTriggerItem reads these counts without
     * recomputing them.
     */
    val containsWaitingTriggerItemCounts = HashMap<TaskItem.Type, Int>().apply {
        put(TaskItem.Type.WIFI, 0)
        put(TaskItem.Type.BLUETOOTH, 0)
        put(TaskItem.Type.MOBILE_DATA, 0)
        put(TaskItem.Type.POWER, 0)
        put(TaskItem.Type.BATTERY, 0)
        put(TaskItem.Type.HEADSET, 0)
        put(TaskItem.Type.LOCATION, 0)
        put(TaskItem.Type.GEOFENCE, 0)
        put(TaskItem.Type.SCREEN_ON_OFF, 0)
        put(TaskItem.Type.TIME, 0)
        put(TaskItem.Type.WEEK, 0)
        put(TaskItem.Type.DATE, 0)
        put(TaskItem.Type.TIMER, 0)
    }

    /**
     * Pause in milliseconds after each task item that reported a change, and before a repeating
     * routine restarts. At 1000, each step of a walk that changes something adds one second to it.
     */
    private var TASK_ITEM_BETWEEN_DELAY_TIME:Long = 1000

    /**
     * Runs once, on first access of the object. Timer(true) starts a daemon thread. A TimerTask
     * can be scheduled only once, and that holds because this init runs a single time.
     */
    init {
        // App-toggle triggers have no broadcast: this task polls them (see run()).
        Timer(true).schedule(this, Trigger.TriggerAppToggleUtils.APP_DETECT_DURATION_TIME,
            Trigger.TriggerAppToggleUtils.APP_DETECT_DURATION_TIME)
    }

    /**
     * Resets every key already present to zero. Replacing the value of an existing key during
     * forEach is not a structural change, so the HashMap iteration does not throw.
     */
    internal fun clearContainsWaitingTriggerItemCounts() {
        containsWaitingTriggerItemCounts.forEach { entry->
            containsWaitingTriggerItemCounts[entry.key] = 0
        }
    }

    /**
     * The explicit JVM name avoids a clash with the getter Kotlin generates for appContext, which
     * already has the JVM signature getAppContext(). The method returns the same nullable value.
     */
    @JvmName("appContextOrNull")
    fun getAppContext(): Context? {
        return appContext
    }

    // Marks every task item in [from, to] as failed and records each failure in the routine log.
    private suspend fun failTaskItemRange(routineItemId:String, routineItem: RoutineItem, from:Int, to:Int) {
        // The range is inclusive. traverseRoutineItem passes the current position through
        // lastIndex, so with five items and position 2 the items 2, 3 and 4 are failed; a from
        // greater than to fails nothing.
        for (index in from .. to) {
            val taskItem = routineItem.taskItems[index]
            var isFailTaskItem = false

            // Failing a trigger needs the context; failing a condition or an action does not. Any
            // other item kind is left untouched, so it is never reported.
            when(taskItem) {
                is TriggerItem -> {
                    isFailTaskItem = taskItem.fail(getAppContext()!!)
                }
                is ConditionItem -> {
                    isFailTaskItem = taskItem.fail()
                }
                is ActionItem -> {
                    isFailTaskItem = taskItem.fail()
                }
                else -> {

                }
            }

            // Only an item whose fail call reports a change is announced and logged; an item whose
            // fail reports no change produces neither.
            if(isFailTaskItem) {
                // The package-level function of the same name needs the full qualifier, because a
                // bare call would resolve to this private member. It runs on Main, like every
                // listener-facing call in this object.
                withContext(Dispatchers.Main) {
                    logD(TAG, "[fail] $routineItemId failTaskItemRange[$index] = $taskItem")
                    com.qualania.algo.manager.failTaskItemRange(routineItemId, index, taskItem)
                }
                // The log entry is written after the main-thread call returns, back on the
                // caller's dispatcher.
                RoutineLogManager.insert(routineItem, taskItem)
            }
        }
    }

    /*
     * Not built: a second body for applying a loaded repository. It calls names that stand nowhere
     * in the app (Constants, RoutineUtil, routine status and name, loading-finished callbacks); the
     * callers use onRepositoryLoaded in ApplyLoadedRepository.kt.
     *
    internal suspend fun onRepositoryLoaded(repo: Repository, e: Exception?=null, run:Boolean=false) {
        withContext(Dispatchers.Default) {
            // On a load error, the current routineItems stay untouched and onRepositorySet is not
            // sent. Only the failure callback is sent.
            if(e != null) {
                withContext(Dispatchers.Main) {
                    listenerRegistry.onRepositoryLoadingFailed(run, e)
                }
                return@withContext
            }

            val repoRoutineItems = repo.routineItems
            // The list is cleared before the null check. A repository with no routine list
            // therefore leaves routineItems empty, yet the listeners are still told that loading
            // finished.
            routineItems.clear()

            if(repoRoutineItems != null) {
                var maxAddedRoutine = 0
                // The cap counts routines in repository order and runs before the sort by name, so
                // under the free version the first MAX_ROUTINE_COUNT_WEB_FREE_VERSION stored
                // routines are kept, not the first by name. With a cap of 3 and five stored
                // routines, the fourth and fifth are dropped. A null version counts as not free,
                // so everything is kept.
                routineItems.addAll(repoRoutineItems.filter {
                    if(version == Constants.WEB_STORE_VERSION_FREE) {
                        if(maxAddedRoutine < Constants.MAX_ROUTINE_COUNT_WEB_FREE_VERSION) {
                            ++maxAddedRoutine
                            true
                        } else {
                            false
                        }
                    } else {
                        true
                    }
                })

                // Only START and ENABLE statuses are acted on; a routine with any other status is
                // left as it is. ENABLE means the routine is stopped here, not started.
                routineItems.forEach { r->
                    if(r.getStatus() == Constants.ROUTINE_ITEM_STATUS_START) {
                        RoutineUtil.startRoutine(appContext, r)
                    } else if(r.getStatus() == Constants.ROUTINE_ITEM_STATUS_ENABLE) {
                        RoutineUtil.stopRoutine(appContext, r)
                    }
                }

                // Sorting happens after routines are started or stopped, so they start in
                // repository order. Any routine with a null name makes the non-null assertion
                // throw and aborts the load before the listeners are notified.
                Collections.sort(routineItems) { o1, o2 -> return@sort o1.getName()!!.compareTo(o2.getName()!!) }
            }

            withContext(Dispatchers.Main) {
                listenerRegistry.onRepositorySet()
                listenerRegistry.onRepositoryLoadingFinished(run)
            }
        }
    }
    */

    private suspend fun performActionItem(routineItemId: String, actionItem: ActionItem): Boolean {

        // Returns true only when the action's own state call reported a change. The walk takes
        // that as its cue to notify, log and pause.
        var ret = false
        // Any state other than READY skips the action, so an action that has moved on from READY
        // is not performed again when the routine is walked anew.
        if(actionItem.state != ActionItem.State.READY)
            return ret

        // Each cast relies on the type field matching the item's class; a mismatch throws
        // ClassCastException. ROUTINE_MOVE and any other unlisted type fall to else and return
        // false. The walk handles routine moves itself and never passes them here.
        when (actionItem.type) {
            Type.WIFI -> ret = Action.performActionWifi(routineItemId, actionItem as WifiActionItem)
            Type.BLUETOOTH -> ret = Action.performActionBluetooth(routineItemId, actionItem as BluetoothActionItem)
            Type.APP_TOGGLE -> ret = Action.performActionAppToggle(routineItemId, actionItem as AppToggleActionItem)
            Type.MOBILE_HOTSPOT -> ret = Action.performActionMobileHotspot(routineItemId, actionItem as MobileHotspotActionItem)

            Type.SCREEN_BRIGHTNESS -> ret = Action.performActionScreenBrightness(routineItemId, actionItem as ScreenBrightnessActionItem)
            Type.SCREEN_OFF_TIMEOUT -> ret = Action.performActionScreenOffTimeout(routineItemId, actionItem as ScreenOffTimeoutActionItem)
            Type.SCREEN_ROTATION -> ret = Action.performActionScreenRotation(routineItemId, actionItem as ScreenRotationActionItem)
            Type.SCREEN_KEEP_ON -> ret = Action.performActionScreenKeepOn(routineItemId, actionItem as ScreenKeepOnActionItem)

            Type.SOUND_MODE -> ret = Action.performActionSoundMode(routineItemId, actionItem as SoundModeActionItem)
            Type.SOUND_VOLUME -> ret = Action.performActionSoundVolume(routineItemId, actionItem as SoundVolumeActionItem)

            Type.NOTIFICATION -> ret = Action.performActionNotification(routineItemId, actionItem as NotificationActionItem)
            Type.VIBRATE -> ret = Action.performActionVibrate(routineItemId, actionItem as VibrateActionItem)

            Type.ROUTINE_STATUS -> ret = Action.performActionRoutineStatus(routineItemId, actionItem as RoutineStatusActionItem)
            Type.ROUTINE_CONDITION -> ret = Action.performActionRoutineCondition(routineItemId, actionItem as RoutineConditionActionItem)

            else -> {}
        }

        return ret
    }

    /**
     * Uses the same READY guard and type dispatch as performActionItem. The result is whatever the
     * per-type check returned, which is the result of the item's true_() or false_() call. For the
     * children of a routine-logic condition, position is the logic item's position.
     */
    private suspend fun performConditionItem(routineItemId: String, position: Int, conditionItem: ConditionItem): Boolean {

        var ret = false
        if(conditionItem.state != ConditionItem.State.READY)
            return ret

        // Types without a case return false and change no state.
        when (conditionItem.type) {
            Type.WIFI -> ret = Condition.performConditionWifi(routineItemId, conditionItem as WifiConditionItem)
            Type.BLUETOOTH -> ret = Condition.performConditionBluetooth(routineItemId, conditionItem as BluetoothConditionItem)
            Type.MOBILE_DATA -> ret = Condition.performConditionMobileData(routineItemId, conditionItem as MobileDataConditionItem)
            Type.MOBILE_HOTSPOT -> ret = Condition.performConditionMobileHotspot(routineItemId, conditionItem as MobileHotspotConditionItem)
            Type.NFC -> ret = Condition.performConditionNfc(routineItemId, conditionItem as NfcConditionItem)

            // Location, power, battery and routine-logic checks also receive the item's position
            // within the routine.
            Type.LOCATION -> ret = Condition.performConditionLocation(routineItemId, position, conditionItem as LocationConditionItem)

            Type.POWER -> ret = Condition.performConditionPower(routineItemId, position, conditionItem as PowerConditionItem)
            Type.BATTERY -> ret = Condition.performConditionBattery(routineItemId, position, conditionItem as BatteryConditionItem)
            Type.APP_TOGGLE -> ret = Condition.performConditionAppStatus(routineItemId, conditionItem as AppToggleConditionItem)

            Type.SCREEN_BRIGHTNESS -> ret = Condition.performConditionScreenBrightness(routineItemId, conditionItem as ScreenBrightnessConditionItem)
            Type.SCREEN_OFF_TIMEOUT -> ret = Condition.performConditionScreenOffTimeout(routineItemId, conditionItem as ScreenOffTimeoutConditionItem)
            Type.SCREEN_ROTATION -> ret = Condition.performConditionScreenRotation(routineItemId, conditionItem as ScreenRotationConditionItem)

            Type.SOUND_MODE -> ret = Condition.performConditionSoundMode(routineItemId, conditionItem as SoundModeConditionItem)
            Type.SOUND_VOLUME -> ret = Condition.performConditionSoundVolume(routineItemId, conditionItem as SoundVolumeConditionItem)

            Type.ROUTINE_LOGIC -> ret = Condition.performConditionRoutineLogic(routineItemId, position, conditionItem as RoutineLogicConditionItem)

            else -> {}
        }

        return ret
    }

    /**
     * Tests the WAITING trigger own against other, the trigger carried by the event being handled,
     * and returns true when own's done call reports completion. index is used only by the
     * routine-logic branch, as the logic item's position.
     */
    private suspend fun performTriggerItem(routineItemId: String, index: Int, own: TriggerItem, other: TriggerItem?): Boolean {
        if (own.state == TriggerItem.State.WAITING) {
            // For the same type, the per-type matcher compares the subtype and its details. A WIFI
            // trigger is only ever compared with a WIFI event; a POWER event reaching a WIFI
            // trigger skips this branch.
            if (other != null && own.type == other.type) {
                return when (own.type) {
                    TaskItem.Type.WIFI -> Trigger.performTriggerWifi(routineItemId, own as WifiTriggerItem, other as WifiTriggerItem)
                    TaskItem.Type.BLUETOOTH -> Trigger.performTriggerBluetooth(routineItemId, own as BluetoothTriggerItem, other as BluetoothTriggerItem)
                    TaskItem.Type.MOBILE_DATA -> Trigger.performTriggerMobileData(routineItemId, own as MobileDataTriggerItem, other as MobileDataTriggerItem)
                    TaskItem.Type.NFC -> Trigger.performTriggerNfc(routineItemId, own as NfcTriggerItem, other as NfcTriggerItem)
                    TaskItem.Type.LOCATION -> Trigger.performTriggerLocation(routineItemId, own as LocationTriggerItem, other as LocationTriggerItem)
                    TaskItem.Type.GEOFENCE -> Trigger.performTriggerGeofence(routineItemId, own as GeofenceTriggerItem, other as GeofenceTriggerItem)
                    TaskItem.Type.POWER -> Trigger.performTriggerPower(routineItemId, own as PowerTriggerItem, other as PowerTriggerItem)
                    TaskItem.Type.BATTERY -> Trigger.performTriggerBattery(routineItemId, own as BatteryTriggerItem, other as BatteryTriggerItem)
                    TaskItem.Type.HEADSET -> Trigger.performTriggerHeadset(routineItemId, own as HeadsetTriggerItem, other as HeadsetTriggerItem)
                    TaskItem.Type.SCREEN_ON_OFF -> Trigger.performTriggerScreenOnOff(routineItemId, own as ScreenOnOffTriggerItem, other as ScreenOnOffTriggerItem)
                    TaskItem.Type.TIME -> Trigger.performTriggerTime(routineItemId, own as TimeItem, other as TimeItem)
                    TaskItem.Type.WEEK -> Trigger.performTriggerWeek(routineItemId, own as WeekItem, other as WeekItem)
                    TaskItem.Type.DATE -> Trigger.performTriggerDate(routineItemId, own as DateItem, other as DateItem)
                    TaskItem.Type.TIMER -> Trigger.performTriggerTimer(routineItemId, own as TimerItem, other as TimerItem)
                    else -> false
                }
            } else if (other != null && own.type == TaskItem.Type.ROUTINE_LOGIC) {
                // A routine-logic trigger accepts any event type and passes it to each child. This
                // branch needs other to be non-null, so a poll with no event never reaches the
                // children.
                return Trigger.performTriggerRoutineLogic(routineItemId, index, own as RoutineLogicTriggerItem, other)
            } else {
                // Reached with no event, or with an event of another type. Only app-toggle
                // triggers can fire here, because they are checked by querying the app's state
                // rather than by matching an event. Every other type returns false.
                return when (own.type) {
                    TaskItem.Type.APP_TOGGLE -> Trigger.performTriggerAppToggle(routineItemId, own as AppToggleTriggerItem)
                    else -> false
                }
            }
        } else {
            return false
        }
    }

    /**
     * Re-arms the items from startIndex to endIndex inclusive after a backward routine move, so
     * the walk can pass over them again.
     */
    private suspend fun playTaskItemRange(routineItemId: String, routineItem: RoutineItem, startIndex: Int, endIndex: Int) {
        // A TO_BEGIN move at position 0 passes prevPosition -1, which gives the range 0..-1; this
        // returns without touching anything.
        if (startIndex > endIndex) {
            return
        }

        // Only triggers up to the first one that starts waiting are handled as triggers
        var playNext = true
        for (i in startIndex..endIndex) {
            val taskItem = routineItem.taskItems[i]
            // Example: range 0..3 with triggers at 0 and 2. Trigger 0 is played and, if wait
            // reports a change, becomes the one waiting trigger. Trigger 2 then takes the else
            // branch and is only played. One waiting trigger is enough, because the walk halts at
            // the first unfinished item.
            if (taskItem is TriggerItem && playNext) {
                if (taskItem.play(appContext!!)) {
                    if (taskItem.wait(appContext!!)) {
                        playNext = false
                        withContext(Dispatchers.Main) {
                            playTaskItemRangeStarted(routineItemId, i, taskItem)
                        }
                    }
                }
            } else {
                // Conditions, actions, and any trigger after the first waiting one are played
                // here. Each is reported through playTaskItemRangeFinished when play reports a
                // change.
                if (taskItem.play(appContext!!)) {
                    withContext(Dispatchers.Main) {
                        playTaskItemRangeFinished(routineItemId, i, taskItem)
                    }
                }
            }
        }
    }

    /**
     * Stops the items from startIndex to endIndex inclusive after a forward routine move, so the
     * skipped items do not run. The previous-item check in traverseRoutineItem accepts STOPPED for
     * triggers, conditions and actions alike.
     */
    private suspend fun stopTaskItemRange(routineItemId: String, routineItem: RoutineItem, startIndex: Int, endIndex: Int) {
        if (startIndex > endIndex) {
            return
        }

        for (i in startIndex..endIndex) {
            val taskItem = routineItem.taskItems[i]
            // Each item whose stop reports a change is announced on Main and then logged.
            if (taskItem.stop(appContext!!)) {
                withContext(Dispatchers.Main) {
                    stopTaskItemRangeInternal(routineItemId, i, taskItem)
                }

                RoutineLogManager.insert(routineItem, taskItem)
            }
        }
    }

    /**
     * Walks the task items of [routineItem] from the first one on.
     * Returns true when the routine ran through to its end, false when it stopped on the way.
     */
    internal suspend fun traverseRoutineItem(
        index: Int,
        routineItem: RoutineItem,
        sourceTriggerItem: TriggerItem?
    ): Boolean {
        // Every walk starts again at position 0. Finished items pass quickly, because a trigger is
        // tested only while WAITING and a condition or action only while READY. Routine moves set
        // position directly and continue, which skips the increment at the bottom of the loop.
        var position = 0
        while (position < routineItem.taskItemCount) {
            val prevPosition = position - 1
            val nextPosition = position + 1
            val taskItem = routineItem.taskItems[position]
            logD(TAG, "taskItem position = " + position)
            // The first item has no predecessor. Every later item first checks that the item
            // before it has finished, or has failed.
            if (position > 0) {
                val prevTaskItem = routineItem.taskItems[prevPosition]
                // A failed predecessor fails the whole routine. The items from the current
                // position to the end are failed, the counts are refreshed and listeners are told.
                if (prevTaskItem.isFailed) {
                    // If the routine's own fail reports no change, the walk ends here without
                    // failing the remaining items.
                    if (!routineItem.fail(routineItemsMutex)) {
                        return false
                    }
                    failTaskItemRange(routineItem.id!!, routineItem, position, routineItem.taskItems.lastIndex)
                    updateContainsWaitingTriggerItemCounts()
                    withContext(Dispatchers.Main) {
                        notifyRoutineItemFailedAndRepositoryChanged(routineItem)
                    }
                    // A non-repeating routine ends failed. A repeating one waits one step delay,
                    // replays from its start and is announced as running. The walk returns false
                    // in both cases.
                    if (!routineItem.isRepeat) {
                        return false
                    }
                    delay(TASK_ITEM_BETWEEN_DELAY_TIME)
                    routineItem.play(routineItemsMutex, appContext!!, routineItem.id!!, listenerRegistry)
                    withContext(Dispatchers.Main) {
                        notifyRoutineItemRunningAndRepositoryChanged(routineItem)
                    }
                    return false
                }
                // The previous task item has to be finished before this one may run
                when (prevTaskItem.behaviorType) {
                    // A trigger in any state other than STOPPED or DONE, such as one still
                    // waiting, halts the walk here. The next event walks the routine again and
                    // gets past this point once the trigger is DONE.
                    TaskItem.BehaviorType.TRIGGER -> {
                        val prevTriggerItem = prevTaskItem as TriggerItem
                        if (prevTriggerItem.state != TriggerItem.State.STOPPED
                            && prevTriggerItem.state != TriggerItem.State.DONE) {
                            return false
                        }
                    }
                    TaskItem.BehaviorType.CONDITION -> {
                        val prevConditionItem = prevTaskItem as ConditionItem
                        var isConditionToPosition = false
                        // Before a CONDITION_TO_POSITION move, FALSE is a valid outcome that
                        // selects the other branch, so it is accepted along with STOPPED and TRUE.
                        // Any other state halts the walk until the condition settles.
                        if (taskItem.behaviorType == TaskItem.BehaviorType.ACTION
                            && (taskItem as ActionItem).type == TaskItem.Type.ROUTINE_MOVE
                            && (taskItem as RoutineMoveActionItem).subType == RoutineMoveItem.SubType.CONDITION_TO_POSITION) {
                            if (prevConditionItem.state != ConditionItem.State.STOPPED
                                && prevConditionItem.state != ConditionItem.State.TRUE
                                && prevConditionItem.state != ConditionItem.State.FALSE) {
                                return false
                            }
                            isConditionToPosition = true
                        }
                        // Before any other kind of item, a condition that is neither STOPPED nor
                        // TRUE fails the routine, and FALSE counts as failure. Example: a battery
                        // condition that read FALSE, followed by a sound action, fails the routine
                        // and the action never runs.
                        if (prevConditionItem.state != ConditionItem.State.STOPPED
                            && prevConditionItem.state != ConditionItem.State.TRUE
                            && !isConditionToPosition) {
                            if (!routineItem.fail(routineItemsMutex)) {
                                return false
                            }
                            failTaskItemRange(routineItem.id!!, routineItem, position, routineItem.taskItems.lastIndex)
                            updateContainsWaitingTriggerItemCounts()
                            withContext(Dispatchers.Main) {
                                notifyRoutineItemFailedAndRepositoryChangedAgain(routineItem)
                            }
                            if (!routineItem.isRepeat) {
                                return false
                            }
                            // Unlike the failed-predecessor branch, the repeating routine is
                            // replayed here with no step delay, and the counts are refreshed once
                            // more after the replay.
                            routineItem.play(routineItemsMutex, appContext!!, routineItem.id!!, listenerRegistry)
                            updateContainsWaitingTriggerItemCounts()
                            withContext(Dispatchers.Main) {
                                notifyRoutineItemRunningAndRepositoryChangedAgain(routineItem)
                            }
                            return false
                        }
                    }
                    // An action in any state other than STOPPED or DONE halts the walk. This
                    // includes a CONDITION_TO_POSITION move that took neither branch and stayed
                    // READY.
                    TaskItem.BehaviorType.ACTION -> {
                        val prevActionItem = prevTaskItem as ActionItem
                        if (prevActionItem.state != ActionItem.State.STOPPED
                            && prevActionItem.state != ActionItem.State.DONE) {
                            return false
                        }
                    }
                    else -> { }
                }
            }

            // The predecessor has settled, so the current item now takes its own step.
            when (taskItem.behaviorType) {
                TaskItem.BehaviorType.TRIGGER -> {
                    val triggerItem = taskItem as TriggerItem
                    var isRoutineLogic = false
                    // wait reports true when the trigger newly starts waiting. The count refresh
                    // and the notice let listeners show that.
                    if (triggerItem.wait(appContext!!)) {
                        updateContainsWaitingTriggerItemCounts()
                        withContext(Dispatchers.Main) {
                            notifyTaskItemChangedAndRoutineItemChanged(routineItem, position, taskItem)
                        }
                        // A routine-logic trigger that has only just started waiting is not tested
                        // against this walk's event; its children are checked on later events.
                        if (taskItem.type == TaskItem.Type.ROUTINE_LOGIC) {
                            isRoutineLogic = true
                        }
                    }
                    if (!isRoutineLogic) {
                        // Any other trigger is tested at once against the event that started this
                        // walk, which is null for the app-toggle poll. A hit is announced, logged
                        // and followed by the step delay. Either way the loop moves on, and the
                        // next step halts on this trigger unless it is DONE or STOPPED.
                        if (performTriggerItem(routineItem.id!!, position, triggerItem, sourceTriggerItem)) {
                            updateContainsWaitingTriggerItemCounts()
                            withContext(Dispatchers.Main) {
                                notifyTaskItemChangedAndRoutineItemChanged(routineItem, position, taskItem)
                            }
                            RoutineLogManager.insert(routineItem, taskItem)
                            delay(TASK_ITEM_BETWEEN_DELAY_TIME)
                        }
                    }
                }
                TaskItem.BehaviorType.CONDITION -> {
                    // A condition is evaluated only while READY. A true result means its true_()
                    // or false_() call changed state, so the change is announced, logged and
                    // followed by the step delay.
                    if (performConditionItem(routineItem.id!!, position, taskItem as ConditionItem)) {
                        updateContainsWaitingTriggerItemCounts()
                        withContext(Dispatchers.Main) {
                            notifyTaskItemChangedAndRoutineItemChanged(routineItem, position, taskItem)
                        }
                        RoutineLogManager.insert(routineItem, taskItem)
                        delay(TASK_ITEM_BETWEEN_DELAY_TIME)
                    }
                }
                TaskItem.BehaviorType.ACTION -> {
                    val actionItem = taskItem as ActionItem
                    // Routine moves are handled here rather than in performActionItem, because
                    // they change the walk's cursor.
                    if (actionItem.type == TaskItem.Type.ROUTINE_MOVE) {
                        // Only a READY move jumps; a move in any other state is passed over like a
                        // finished action.
                        if (actionItem.state == ActionItem.State.READY) {
                            val routineMoveItem = actionItem as RoutineMoveActionItem
                            when (routineMoveItem.subType) {
                                // TO_BEGIN re-arms every item before the move and ends the walk;
                                // playTaskItemRange sets the first re-armed trigger waiting for a
                                // new event. Example: a move at position 4 replays items 0 to 3.
                                RoutineMoveItem.SubType.TO_BEGIN -> {
                                    if (routineMoveItem.done()) {
                                        playTaskItemRange(routineItem.id!!, routineItem, 0, prevPosition)
                                        updateContainsWaitingTriggerItemCounts()
                                        withContext(Dispatchers.Main) {
                                            notifyTaskItemChangedAndRoutineItemChangedAgain(routineItem, position, taskItem)
                                        }
                                        RoutineLogManager.insert(routineItem, taskItem)
                                        delay(TASK_ITEM_BETWEEN_DELAY_TIME)
                                        return false
                                    }
                                }
                                RoutineMoveItem.SubType.TO_POSITION -> {
                                    if (routineMoveItem.done()) {
                                        // A backward jump replays the items from the target up to
                                        // the one before the move. A forward jump of two or more
                                        // positions stops the skipped items. Example: at position
                                        // 2, toPosition 6 stops items 3 to 5, while toPosition 3
                                        // stops nothing because nextPosition already equals the
                                        // target.
                                        if (position > routineMoveItem.toPosition) {
                                            playTaskItemRange(routineItem.id!!, routineItem, routineMoveItem.toPosition, prevPosition)
                                        } else if (position < routineMoveItem.toPosition
                                            && nextPosition < routineMoveItem.toPosition) {
                                            stopTaskItemRange(routineItem.id!!, routineItem, nextPosition, routineMoveItem.toPosition - 1)
                                        }
                                        updateContainsWaitingTriggerItemCounts()
                                        withContext(Dispatchers.Main) {
                                            notifyTaskItemChangedAndRoutineItemChangedAgain(routineItem, position, taskItem)
                                        }
                                        RoutineLogManager.insert(routineItem, taskItem)
                                        delay(TASK_ITEM_BETWEEN_DELAY_TIME)
                                        // The walk ends if the move is the first item, or if the
                                        // target is a trigger, which must wait for its own event;
                                        // otherwise it resumes at the target. Example: at position
                                        // 5, toPosition 1 pointing at a condition replays items 1
                                        // to 4, and the loop continues at 1.
                                        if (position == 0
                                            || routineItem.taskItems[routineMoveItem.toPosition].behaviorType
                                            == TaskItem.BehaviorType.TRIGGER) {
                                            return false
                                        }
                                        // A move that targets its own position makes no jump and
                                        // falls through to the increment.
                                        if (position != routineMoveItem.toPosition) {
                                            position = routineMoveItem.toPosition
                                            continue
                                        }
                                    }
                                }
                                RoutineMoveItem.SubType.CONDITION_TO_POSITION -> {
                                    // Branches on the condition just before this move, which the
                                    // predecessor check has let through as TRUE, FALSE or STOPPED.
                                    // TRUE jumps to toPosition and FALSE to negativeToPosition,
                                    // each with the replay, stop and resume rules of TO_POSITION.
                                    // STOPPED matches neither branch, so the move stays READY and
                                    // the next step halts on it.
                                    val prevTaskItem = routineItem.taskItems[prevPosition]
                                    if (prevTaskItem.behaviorType == TaskItem.BehaviorType.CONDITION) {
                                        val prevConditionItem = prevTaskItem as ConditionItem
                                        if (prevConditionItem.state == ConditionItem.State.TRUE) {
                                            if (routineMoveItem.done()) {
                                                if (position > routineMoveItem.toPosition) {
                                                    playTaskItemRange(routineItem.id!!, routineItem, routineMoveItem.toPosition, prevPosition)
                                                } else if (position < routineMoveItem.toPosition
                                                    && nextPosition < routineMoveItem.toPosition) {
                                                    stopTaskItemRange(routineItem.id!!, routineItem, nextPosition, routineMoveItem.toPosition - 1)
                                                }
                                                updateContainsWaitingTriggerItemCounts()
                                                withContext(Dispatchers.Main) {
                                                    notifyTaskItemChangedAndRoutineItemChangedAgain(routineItem, position, taskItem)
                                                }
                                                RoutineLogManager.insert(routineItem, taskItem)
                                                delay(TASK_ITEM_BETWEEN_DELAY_TIME)
                                                if (position == 0
                                                    || routineItem.taskItems[routineMoveItem.toPosition].behaviorType
                                                    == TaskItem.BehaviorType.TRIGGER) {
                                                    return false
                                                }
                                                if (position != routineMoveItem.toPosition) {
                                                    position = routineMoveItem.toPosition
                                                    continue
                                                }
                                            }
                                        } else if (prevConditionItem.state == ConditionItem.State.FALSE
                                            && routineMoveItem.done()) {
                                            // Example: at position 3, with a FALSE condition at 2
                                            // and negativeToPosition 7, items 4 to 6 are stopped
                                            // and the walk resumes at 7, unless item 7 is a
                                            // trigger.
                                            if (position > routineMoveItem.negativeToPosition) {
                                                playTaskItemRange(routineItem.id!!, routineItem, routineMoveItem.negativeToPosition, prevPosition)
                                            } else if (position < routineMoveItem.negativeToPosition
                                                && nextPosition < routineMoveItem.negativeToPosition) {
                                                stopTaskItemRange(routineItem.id!!, routineItem, nextPosition, routineMoveItem.negativeToPosition - 1)
                                            }
                                            updateContainsWaitingTriggerItemCounts()
                                            withContext(Dispatchers.Main) {
                                                notifyTaskItemChangedAndRoutineItemChangedAgain(routineItem, position, taskItem)
                                            }
                                            RoutineLogManager.insert(routineItem, taskItem)
                                            delay(TASK_ITEM_BETWEEN_DELAY_TIME)
                                            if (position == 0
                                                || routineItem.taskItems[routineMoveItem.negativeToPosition].behaviorType
                                                == TaskItem.BehaviorType.TRIGGER) {
                                                return false
                                            }
                                            if (position != routineMoveItem.negativeToPosition) {
                                                position = routineMoveItem.negativeToPosition
                                                continue
                                            }
                                        }
                                    }
                                }
                                else -> { }
                            }
                        }
                    } else if (performActionItem(routineItem.id!!, actionItem)) {
                        // An ordinary action is performed only while READY. A reported change,
                        // whether done or fail, is announced and logged.
                        updateContainsWaitingTriggerItemCounts()
                        withContext(Dispatchers.Main) {
                            notifyTaskItemChangedAndRoutineItemChangedAgain(routineItem, position, taskItem)
                        }
                        RoutineLogManager.insert(routineItem, taskItem)
                        // There is no pause after the last item, so a finished routine is
                        // completed at once. Example: with four items, the action at position 3
                        // skips the delay.
                        if (position < routineItem.taskItemCount - 1) {
                            delay(TASK_ITEM_BETWEEN_DELAY_TIME)
                        }
                    }
                }
                else -> { }
            }
            position++
        }

        // Every task item has been passed
        if (!routineItem.done(routineItemsMutex)) {
            // The routine's done reported no change, so listeners are not told and no repeat is
            // started; the walk still returns true.
            return true
        }
        // A non-repeating routine returns after the done notice. A repeating one pauses one step,
        // replays from its start, refreshes the counts and is announced as running again.
        withContext(Dispatchers.Main) {
            notifyRoutineItemDoneAndRepositoryChanged(routineItem)
        }
        if (!routineItem.isRepeat) {
            return true
        }
        delay(TASK_ITEM_BETWEEN_DELAY_TIME)
        routineItem.play(routineItemsMutex, appContext!!, routineItem.id!!, listenerRegistry)
        updateContainsWaitingTriggerItemCounts()
        withContext(Dispatchers.Main) {
            notifyRoutineItemRunningAndRepositoryChangedOnce(routineItem)
        }
        return true
    }

    /**
     * Runs the count refresh as a child of a Dispatchers.Default scope and joins it, so the caller
     * resumes only after the counts are current. force is passed through unchanged.
     */
    internal suspend fun updateContainsWaitingTriggerItemCounts(force: Boolean = false) = withContext(Dispatchers.Default) {
        val task = launch { updateContainsWaitingTriggerItemCountsBlock(force) }
        task.join()
    }

    /**
     * Every mutating wrapper below has this shape: switch to Dispatchers.Default, launch the
     * matching Block function as a child, then join it. The caller suspends until the change is
     * made, and an exception thrown in the child fails this call.
     */
    suspend fun addRoutineItem(item: RoutineItem, isListenerDisabled: Boolean = false) = withContext(Dispatchers.Default) {
        val task = launch { addRoutineItemBlock(isListenerDisabled, item) }
        task.join()
    }

    /**
     * Same shape for a routine given as JSON text; the parsing is done by the Block function.
     */
    suspend fun addRoutineItem(jsonRoutineItem: String) = withContext(Dispatchers.Default) {
        val task = launch { addRoutineItemBlock(jsonRoutineItem) }
        task.join()
    }

    /**
     * The query wrappers use async and await on Dispatchers.Default and hand the Block function's
     * result back to the caller.
     */
    suspend fun getActiveRoutineItemCount(): Int = withContext(Dispatchers.Default) {
        async { getActiveRoutineItemCountBlock() }.await()
    }

    suspend fun getDoneRoutineItemCount(): Int = withContext(Dispatchers.Default) {
        async { getDoneRoutineItemCountBlock() }.await()
    }

    suspend fun getPlayableRoutineItemCount(): Int = withContext(Dispatchers.Default) {
        async { getPlayableRoutineItemCountBlock() }.await()
    }

    /**
     * Index lookup on the shared list; an index outside 0 until getRoutineItemCount() throws
     * IndexOutOfBoundsException.
     */
    fun getRoutineItem(index: Int): RoutineItem {
        return routineItems[index]
    }

    /**
     * Linear scan by id that returns the first match, or null when none matches, which includes an
     * empty list.
     */
    fun getRoutineItem(id: String): RoutineItem? {
        for (item in routineItems) {
            if (item.id == id) {
                return item
            }
        }
        return null
    }

    fun getRoutineItemCount(): Int {
        return routineItems.size
    }

    /**
     * Returns the Block function's result, which may be null.
     */
    suspend fun getRoutineItemPosition(id: String): Int? = withContext(Dispatchers.Default) {
        async { getRoutineItemPositionBlock(id) }.await()
    }

    suspend fun getRunningRoutineItemCount(): Int = withContext(Dispatchers.Default) {
        async { getRunningRoutineItemCountBlock() }.await()
    }

    /**
     * Each of the three isContains checks runs the matching count query and compares it with zero.
     */
    suspend fun isContainsActiveRoutineItem(): Boolean {
        return getActiveRoutineItemCount() > 0
    }

    suspend fun isContainsPlayableRoutineItem(): Boolean {
        return getPlayableRoutineItemCount() > 0
    }

    suspend fun isContainsRunningRoutineItem(): Boolean {
        return getRunningRoutineItemCount() > 0
    }

    /**
     * Sums every per-type count, so the answer is only as current as the last
     * updateContainsWaitingTriggerItemCounts call; this method counts nothing itself.
     */
    fun isContainsWaitingTriggerItem(): Boolean {
        var count = 0
        for(entry in containsWaitingTriggerItemCounts.entries) {
            count += entry.value
        }
        return count > 0
    }

    /**
     * Only types seeded in the map, such as WIFI or TIMER, can be asked about. For a type with no
     * entry, the non-null assertion throws NullPointerException.
     */
    fun isContainsWaitingTriggerItem(type: TaskItem.Type): Boolean {
        return containsWaitingTriggerItemCounts[type]!! > 0
    }

    fun isRoutineItemsEmpty(): Boolean {
        return getRoutineItemCount() == 0
    }

    /**
     * The context is stored before anything is read, because almost every later step asserts it
     * non-null.
     */
    suspend fun loadRepository(context: Context) {
        appContext = context
        val repositoryPath = AppUtils.getRepositoryPath(context)
        val file = File(repositoryPath)
        // The current path is used when its file exists; the legacy file is consulted only when it
        // does not.
        if (file.exists()) {
            loadRepository(repositoryPath)
        }
        else {
            // Falls back to the legacy repository file and removes it once loaded
            val repositoryPathLegacy = AppUtils.getRepositoryPathLegacy(context)
            val repositoryPathLegacyFile = File(repositoryPathLegacy)
            if (repositoryPathLegacyFile.exists()) {
                loadRepository(repositoryPathLegacy)
                // The legacy file is deleted only after the load call has returned normally. If
                // neither file exists, nothing is loaded and no listener is called here.
                repositoryPathLegacyFile.delete()
            }
        }
    }

    /**
     * The file work runs on Dispatchers.IO, and the call suspends until the Block function
     * finishes.
     */
    suspend fun loadRepository(descriptor: ParcelFileDescriptor) = withContext(Dispatchers.IO) {
        val task = launch { loadRepositoryBlock(descriptor) }
        task.join()
    }

    /**
     * Reloads from the current repository path only. loadRepository(context) must have run first,
     * or the assertion throws.
     */
    suspend fun loadRepository() {
        val repositoryPath = AppUtils.getRepositoryPath(appContext!!)
        loadRepository(repositoryPath)
    }

    /**
     * Loads from an explicit path on Dispatchers.IO; loadRepository(context) reaches this overload
     * for either file.
     */
    suspend fun loadRepository(repositoryPath: String) = withContext(Dispatchers.IO) {
        val task = launch { loadRepositoryBlock(repositoryPath) }
        task.join()
    }

    /**
     * The pause, play and stop wrappers return the Block function's Boolean. pause and stop
     * default force to true; play defaults force to false and silent to true.
     */
    suspend fun pauseRoutineItem(index: Int, force: Boolean = true): Boolean = withContext(Dispatchers.Default) {
        async { pauseRoutineItemBlock(index, force) }.await()
    }

    suspend fun pauseRoutineItem(id: String, force: Boolean = true): Boolean = withContext(Dispatchers.Default) {
        async { pauseRoutineItemBlock(id, force) }.await()
    }

    suspend fun pauseRoutineItemAll() = withContext(Dispatchers.Default) {
        val task = launch { pauseRoutineItemAllBlock() }
        task.join()
    }

    suspend fun playRoutineItem(index: Int, force: Boolean = false, silent: Boolean = true, delayed: Boolean = false): Boolean = withContext(Dispatchers.Default) {
        async { playRoutineItemBlock(index, silent, force, delayed) }.await()
    }

    suspend fun playRoutineItem(id: String, force: Boolean = false, silent: Boolean = true, delayed: Boolean = false): Boolean = withContext(Dispatchers.Default) {
        async { playRoutineItemBlock(id, force, silent, delayed) }.await()
    }

    /**
     * Applies the Block function to every routine and suspends until it finishes.
     */
    suspend fun playRoutineItemAll() = withContext(Dispatchers.Default) {
        val task = launch { playRoutineItemAllBlock() }
        task.join()
    }

    /**
     * A target key holds one listener of each kind. Registering the same key again replaces the
     * earlier listener of that kind, and unregisterListener drops all four kinds for that key.
     */
    fun registerRepositoryListener(target: String, listener: OnRepositoryChangeListener) {
        listenerRegistry.register(target, listener)
    }

    fun registerRoutineItemChangeListener(target: String, listener: OnRoutineItemChangeListener) {
        listenerRegistry.register(target, listener)
    }

    fun registerRoutineLogicChildItemChangeListener(target: String, listener: OnRoutineLogicItemChangeListener) {
        listenerRegistry.register(target, listener)
    }

    fun registerTaskItemChangeListener(target: String, listener: OnTaskItemChangeListener) {
        listenerRegistry.register(target, listener)
    }

    /**
     * The remove wrappers by index, by id or for all routines suspend until the Block function
     * finishes.
     */
    suspend fun removeRoutineItem(index: Int) = withContext(Dispatchers.Default) {
        val task = launch { removeRoutineItemBlock(index) }
        task.join()
    }

    suspend fun removeRoutineItem(id: String) = withContext(Dispatchers.Default) {
        val task = launch { removeRoutineItemBlock(id) }
        task.join()
    }

    suspend fun removeRoutineItemAll() = withContext(Dispatchers.Default) {
        val task = launch { removeRoutineItemAllBlock() }
        task.join()
    }

    /**
     * Every APP_DETECT_DURATION_TIME, while an app-toggle trigger waits, the running routines are
     * walked with no trigger: performTriggerItem then asks each app-toggle trigger about its app.
     */
    override fun run() {
        // Iterating a synchronized list needs this block on the list. The scan looks only at
        // top-level items, so an app-toggle trigger nested inside a routine-logic item does not
        // start a poll.
        val isAppToggleWaiting = synchronized(routineItems) {
            routineItems.any { routineItem ->
                routineItem.taskItems.any { it is AppToggleTriggerItem && it.state == TriggerItem.State.WAITING }
            }
        }
        // When no app-toggle trigger waits, the tick does nothing beyond this one scan.
        if (isAppToggleWaiting) {
            // an exception would end the timer, and with it every later poll
            try {
                // runBlocking holds the timer thread until the walk with no event finishes.
                // java.util.Timer runs its tasks one at a time on a single thread, so the next
                // tick is delayed rather than overlapped.
                runBlocking { traversalItem(null) }
            } catch (e: Exception) {
                logE(TAG, "app toggle poll: $e")
            }
        }
    }

    /**
     * The save wrappers run on Dispatchers.IO, pass force through and suspend until the Block
     * function finishes.
     */
    suspend fun saveRepository(descriptor: ParcelFileDescriptor, force: Boolean = true) = withContext(Dispatchers.IO) {
        val task = launch { saveRepositoryBlock(descriptor, force) }
        task.join()
    }

    suspend fun saveRepository(repositoryPath: String, force: Boolean) = withContext(Dispatchers.IO) {
        val task = launch { saveRepositoryBlock(repositoryPath, force) }
        task.join()
    }

    /**
     * With no stored context, nothing is saved and nothing is reported. With one, the path is
     * first written to the Crashlytics custom log and then saved.
     */
    suspend fun saveRepository(force: Boolean = true) {
        appContext?.let {
            val repositoryPath = AppUtils.getRepositoryPath(it)
            FirebaseCrashlytics.getInstance().log(repositoryPath)
            saveRepository(repositoryPath, force)
        }
    }

    /**
     * The replacement wrappers by index, by JSON text or by id each suspend until the Block
     * function finishes.
     */
    suspend fun setRoutineItem(index: Int, item: RoutineItem) = withContext(Dispatchers.Default) {
        val task = launch { setRoutineItemBlock(index, item) }
        task.join()
    }

    suspend fun setRoutineItem(index: Int, jsonRoutineItem: String) = withContext(Dispatchers.Default) {
        val task = launch { setRoutineItemBlock(index, jsonRoutineItem) }
        task.join()
    }

    suspend fun setRoutineItem(id: String, item: RoutineItem) = withContext(Dispatchers.Default) {
        val task = launch { setRoutineItemBlock(id, item) }
        task.join()
    }

    /**
     * Returns the Block function's result; stop defaults force to true and silent to false.
     */
    suspend fun stopRoutineItem(index: Int, force: Boolean = true, silent: Boolean = false): Boolean = withContext(Dispatchers.Default) {
        async { stopRoutineItemBlock(index, force, silent) }.await()
    }

    suspend fun stopRoutineItem(id: String, force: Boolean = true, silent: Boolean = false): Boolean = withContext(Dispatchers.Default) {
        async { stopRoutineItemBlock(id, force, silent) }.await()
    }

    suspend fun stopRoutineItemAll() = withContext(Dispatchers.Default) {
        val task = launch { stopRoutineItemAllBlock() }
        task.join()
    }

    /**
     * Callbacks for repository-wide events. ListenerRegistry implements this interface as well and
     * forwards each call to every registered listener.
     */
    interface OnRepositoryChangeListener {
        suspend fun onRepositoryChanged()
        suspend fun onRepositoryLoaded(repository: Repository?, isLoaded: Boolean, error: java.lang.Exception? = null): Unit
        suspend fun onRepositorySaved(saved: Boolean): Unit
    }

    /**
     * Called with the routine key, the task item's index and the item; isCreate defaults to false.
     */
    interface OnTaskItemChangeListener {
        suspend fun onTaskItemChanged(key: String, index: Int, item: TaskItem, isCreate: Boolean = false): Unit
    }

    /**
     * Reports a change to one child of a routine-logic item, identified by an index and a child
     * index.
     */
    interface OnRoutineLogicItemChangeListener {
        suspend fun onRoutineLogicChildItemChanged(key: String, index: Int, childIndex: Int, item: TaskItem): Unit
    }

    /**
     * Public entry for a walk started by a fired trigger, or by the app-toggle poll when the
     * trigger is null. The work runs on Dispatchers.Default, and this call suspends until it ends.
     */
    suspend fun traversalItem(triggerItem: TriggerItem?) {
        withContext(Dispatchers.Default) {
            traverseItem(triggerItem)
        }
    }

    fun unregisterListener(target: String) {
            listenerRegistry.unregister(target)
    }

    /**
     * Routine lifecycle callbacks. The optional flags default to false, so callers may leave them
     * out.
     */
    interface OnRoutineItemChangeListener {
        suspend fun onRoutineItemAdded(routineItemId: String, routineItem: RoutineItem)

        suspend fun onRoutineItemRemoved(routineItemId: String, routineItem: RoutineItem)

        suspend fun onRoutineItemChanged(routineItemId: String, routineItem: RoutineItem)

        suspend fun onRoutineItemRunning(
            routineItemId: String,
            routineItem: RoutineItem,
            isUpdateUi: Boolean = false,
            isReStart: Boolean = false
        )

        suspend fun onRoutineItemStopped(
            routineItemId: String,
            routineItem: RoutineItem,
            isUpdateUi: Boolean = false
        )

        suspend fun onRoutineItemPaused(routineItemId: String, routineItem: RoutineItem)

        suspend fun onRoutineItemDone(
            routineItemId: String,
            routineItem: RoutineItem,
            isUpdateUi: Boolean = false
        )

        suspend fun onRoutineItemFailed(
            routineItemId: String,
            routineItem: RoutineItem,
            isUpdateUi: Boolean = false
        )
    }

    /**
     * Per-type trigger matchers. Each returns the result of the trigger's done call when the
     * stored trigger matches the event, and false otherwise, so the walk announces and logs only
     * when done reports a change.
     */
    private object Trigger {

        /**
         * Polled rather than driven by an event: the walk calls it with no event at all. ENABLE
         * and DISABLE test whether the app was opened or left, and the test used depends on the
         * platform release.
         */
        fun performTriggerAppToggle(
            routineItemId: String,
            appToggleTriggerItem: AppToggleTriggerItem
        ): Boolean {
            when (appToggleTriggerItem.subType) {
                AppToggleItem.SubType.ENABLE -> {
                    if (appToggleTriggerItem.packageName == null) {
                        return false
                    }

                    // From API 22 (LOLLIPOP_MR1) on, the resumed-activity check is asked with the
                    // detect window. Older releases check only whether the app's process is
                    // running.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if (appToggleTriggerItem.packageName?.let {
                                TaskManager.AppToggle.isActivityResumedForTime(appContext!!,
                                    it, TriggerAppToggleUtils.APP_DETECT_DURATION_TIME)
                            } == true) {
                            // This debounce is shared by all ENABLE triggers: after one fires,
                            // none fires again until more than 1500 ms have passed. Example: one
                            // fires at t=10000; a check at t=11000 is skipped because 1000 is not
                            // above 1500, and one at t=11600 may fire and move the stamp.
                            if (System.currentTimeMillis() - TriggerAppToggleUtils.prevForegroundAppTimeInMillis > TriggerAppToggleUtils.APP_DETECT_DURATION_TIME) {
                                TriggerAppToggleUtils.prevForegroundAppTimeInMillis = System.currentTimeMillis()
                                return appToggleTriggerItem.done(appContext!!)
                            }
                        }
                    } else {
                        // The ?: return false only covers a null package name, which is already
                        // excluded above; isRunning itself is never null.
                        val isRunning = appToggleTriggerItem.packageName?.let {
                            TaskManager.AppToggle.isRunningAppProcess(appContext!!, it)
                        } ?: return false

                        // The set records packages seen running. ENABLE fires on the change from
                        // absent to running: a stopped app clears its entry, and the first running
                        // sighting fires and adds it, so an app that keeps running does not fire
                        // again on the next poll.
                        if (!isRunning) {
                            TriggerAppToggleUtils.prevRunningAppPackageNames.remove(appToggleTriggerItem.packageName!!)
                        } else {
                            if (!TriggerAppToggleUtils.prevRunningAppPackageNames.contains(appToggleTriggerItem.packageName!!)) {
                                // The package is added whether or not done reports a change.
                                return appToggleTriggerItem.done(appContext!!)
                                        .also {
                                            TriggerAppToggleUtils.prevRunningAppPackageNames.add(
                                                appToggleTriggerItem.packageName!!
                                            )
                                        }
                            }
                        }
                    }

                }
                AppToggleItem.SubType.DISABLE -> {
                    if (appToggleTriggerItem.packageName == null) {
                        return false
                    }

                    // DISABLE mirrors ENABLE with the paused-activity check and its own stamp,
                    // prevBackgroundAppTimeInMillis, so a firing of one subtype does not delay the
                    // other.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if (appToggleTriggerItem.packageName?.let {
                                TaskManager.AppToggle.isActivityPausedForTime(
                                    appContext!!,
                                    it,
                                    TriggerAppToggleUtils.APP_DETECT_DURATION_TIME
                                )
                            } == true) {
                            if (System.currentTimeMillis() - TriggerAppToggleUtils.prevBackgroundAppTimeInMillis > TriggerAppToggleUtils.APP_DETECT_DURATION_TIME) {
                                TriggerAppToggleUtils.prevBackgroundAppTimeInMillis = System.currentTimeMillis()
                                return appToggleTriggerItem.done(appContext!!)
                            }
                        }
                    } else {
                        val isRunning = appToggleTriggerItem.packageName?.let {
                            TaskManager.AppToggle.isRunningAppProcess(appContext!!, it)
                        } ?: return false

                        // On older releases, running packages are added, and DISABLE fires once
                        // when a package recorded as running is seen stopped, then drops it.
                        // ENABLE and DISABLE share this set, so each changes what the other sees.
                        if (isRunning) {
                            TriggerAppToggleUtils.prevRunningAppPackageNames.add(appToggleTriggerItem.packageName!!)
                        } else {
                            if (TriggerAppToggleUtils.prevRunningAppPackageNames.contains(appToggleTriggerItem.packageName!!)) {
                                return appToggleTriggerItem.done(appContext!!)
                                        .also {
                                            TriggerAppToggleUtils.prevRunningAppPackageNames.remove(appToggleTriggerItem.packageName!!)
                                        }
                            }
                        }
                    }
                }
                else -> return false
            }

            return false
        }

        fun performTriggerBattery(
            routineItemId: String,
            batteryTriggerItem: BatteryTriggerItem,
            triggeredBatteryTriggerItem: BatteryTriggerItem
        ): Boolean {
            // Compares the stored level with the level carried by the event once the subtypes
            // match. Any subtype other than the three listed fires on the subtype match alone.
            if (batteryTriggerItem.subType == triggeredBatteryTriggerItem.subType) {
                when (batteryTriggerItem.subType) {
                    BatteryItem.SubType.EQUALS -> {
                        // EQUALS fires only on exact equality, such as stored 50 and event 50.
                        if (batteryTriggerItem.batteryLevelRatio!! == triggeredBatteryTriggerItem.batteryLevelRatio!!) {
                            return batteryTriggerItem.done(appContext!!)
                        }
                    }
                    BatteryItem.SubType.ABOVE -> {
                        // ABOVE fires only when the reported level is exactly one more than the
                        // stored level, so it marks the step across the threshold. Stored 50 fires
                        // on 51 but not on 52.
                        if (batteryTriggerItem.batteryLevelRatio!! + 1 == triggeredBatteryTriggerItem.batteryLevelRatio!!) {
                            return batteryTriggerItem.done(appContext!!)
                        }
                    }
                    BatteryItem.SubType.BELOW -> {
                        // BELOW is the mirror case: stored 20 fires on 19 only.
                        if (batteryTriggerItem.batteryLevelRatio!! - 1 == triggeredBatteryTriggerItem.batteryLevelRatio!!) {
                            return batteryTriggerItem.done(appContext!!)
                        }
                    }
                    else -> return batteryTriggerItem.done(appContext!!)
                }
            }
            return false
        }

        fun performTriggerBluetooth(
            routineItemId: String,
            bluetoothTriggerItem: BluetoothTriggerItem,
            triggeredBluetoothTriggerItem: BluetoothTriggerItem
        ): Boolean {
            // Connection and disconnection of a given device are matched on that device. Other
            // Bluetooth subtypes fire on the subtype match alone.
            if (bluetoothTriggerItem.subType == triggeredBluetoothTriggerItem.subType) {
                when (bluetoothTriggerItem.subType) {
                    BluetoothItem.SubType.DEVICE_DISCONNECTION,
                    BluetoothItem.SubType.DEVICE_CONNECTION -> {
                        // Data versions below 1 match devices by name, all others by address
                        if ((version == null || version!! >= 1)) {
                            if (bluetoothTriggerItem.connectedDeviceAddress == triggeredBluetoothTriggerItem.connectedDeviceAddress) {
                                return bluetoothTriggerItem.done(appContext!!)
                            }
                        } else {
                            if (bluetoothTriggerItem.connectedDeviceName == triggeredBluetoothTriggerItem.connectedDeviceName) {
                                return bluetoothTriggerItem.done(appContext!!)
                            }
                        }
                    }
                    else -> {
                        return bluetoothTriggerItem.done(appContext!!)
                    }
                }
            }
            return false
        }

        fun performTriggerDate(
            routineItemId: String,
            dateItem: DateItem,
            triggeredDateItem: DateItem
        ): Boolean {
            // Date, month and year events are matched by triggerId within the same subtype. The
            // casts assume each subtype always arrives in its own trigger class.
            if (dateItem.subType == triggeredDateItem.subType) {
                when (dateItem.subType) {
                    DateItem.SubType.DATE -> {
                        val dateDateTriggerItem = dateItem as DateDateTriggerItem
                        val triggeredDateDateTriggerItem = triggeredDateItem as DateDateTriggerItem
                        if (dateDateTriggerItem.triggerId == triggeredDateDateTriggerItem.triggerId) {
                            return dateDateTriggerItem.done(appContext!!)
                        }
                    }
                    DateItem.SubType.MONTH -> {
                        val dateMonthTriggerItem = dateItem as DateMonthTriggerItem
                        val triggeredDateMonthTriggerItem = triggeredDateItem as DateMonthTriggerItem
                        if (dateMonthTriggerItem.triggerId == triggeredDateMonthTriggerItem.triggerId) {
                            return dateMonthTriggerItem.done(appContext!!)
                        }
                    }
                    DateItem.SubType.YEAR -> {
                        val dateYearTriggerItem = dateItem as DateYearTriggerItem
                        val triggeredDateYearTriggerItem = triggeredDateItem as DateYearTriggerItem
                        if (dateYearTriggerItem.triggerId == triggeredDateYearTriggerItem.triggerId) {
                            return dateYearTriggerItem.done(appContext!!)
                        }
                    }
                    else -> {}
                }
            }
            return false
        }

        fun performTriggerGeofence(
            routineItemId: String,
            geofenceTriggerItem: GeofenceTriggerItem,
            triggeredGeofenceTriggerItem: GeofenceTriggerItem
        ): Boolean {
            // Matched by triggerId alone; the subtype is not compared here.
            if (geofenceTriggerItem.triggerId == triggeredGeofenceTriggerItem.triggerId) {
                return geofenceTriggerItem.done(appContext!!)
            }
            return false
        }

        fun performTriggerHeadset(
            routineItemId: String,
            headsetTriggerItem: HeadsetTriggerItem,
            triggeredHeadsetTriggerItem: HeadsetTriggerItem
        ): Boolean {
            // Headset triggers fire on a subtype match alone, and so do the power, screen on/off
            // and mobile-data triggers below, with no further detail compared.
            if (headsetTriggerItem.subType == triggeredHeadsetTriggerItem.subType) {
                return headsetTriggerItem.done(appContext!!)
            }
            return false
        }

        fun performTriggerNfc(routineItemId: String, nfcTriggerItem: NfcTriggerItem, triggeredNfcTriggerItem: NfcTriggerItem) : Boolean {
            if (nfcTriggerItem.subType == triggeredNfcTriggerItem.subType) {
                when (nfcTriggerItem.subType) {
                    NfcItem.SubType.TAG_PUBLIC -> {
                        val result = nfcTriggerItem.done(getAppContext()!!)
                        if (result) {
                            return true
                        }
                    }
                    NfcItem.SubType.TAG_PRIVATE -> {
                        // TAG_PRIVATE also requires the same tag id, while TAG_PUBLIC matches on subtype
                        // alone.
                        if (nfcTriggerItem.privateTagId == triggeredNfcTriggerItem.privateTagId) {
                            val result = nfcTriggerItem.done(getAppContext()!!)
                            if (result) {
                                return true
                            }
                        }
                    }
                    else -> {}
                }
            }
            return false
        }

        fun performTriggerPower(routineItemId: String, powerTriggerItem: PowerTriggerItem, triggeredPowerTriggerItem: PowerTriggerItem) : Boolean {
            if (powerTriggerItem.subType == triggeredPowerTriggerItem.subType) {
                val result = powerTriggerItem.done(getAppContext()!!)
                if (result) {
                    return true
                }
            }
            return false
        }

        fun performTriggerScreenOnOff(routineItemId: String, screenOnStatusTriggerItem: ScreenOnOffTriggerItem, triggeredScreenOnOffTriggerItem: ScreenOnOffTriggerItem) : Boolean {
            if (screenOnStatusTriggerItem.subType == triggeredScreenOnOffTriggerItem.subType) {
                val result = screenOnStatusTriggerItem.done(getAppContext()!!)
                if (result) {
                    return true
                }
            }
            return false
        }

        /**
         * Compares the stored centre with the location carried by the event. prevRadius keeps the
         * last measured distance, so a crossing of the radius can be detected. Coordinates and
         * radius are all asserted non-null.
         */
        fun performTriggerLocation(routineItemId: String, locationTriggerItem: LocationTriggerItem, triggeredLocationTriggerItem: LocationTriggerItem): Boolean {
            val source = Location("trigger_location").apply {
                latitude = locationTriggerItem.latitude!!
                longitude = locationTriggerItem.longitude!!
            }
            val target = Location("triggered_location").apply {
                latitude = triggeredLocationTriggerItem.latitude!!
                longitude = triggeredLocationTriggerItem.longitude!!
            }
            // The distance in metres from the stored centre, as Location.distanceTo returns it.
            val position = source.distanceTo(target)

            when (locationTriggerItem.subType) {
                LocationItem.SubType.ENTER -> {
                    // ENTER fires when the new distance is inside the radius and the last one was
                    // outside it. Example with radius 100: a last distance of 150 and a new one of
                    // 80 fires and records 80; a following 70 does not fire, because 80 is not
                    // above 100. A distance equal to the radius counts as neither inside nor
                    // outside.
                    if (locationTriggerItem.radius!! > position) {
                        // With no earlier distance recorded nothing fires; the first reading only
                        // sets prevRadius at the bottom.
                        if (locationTriggerItem.prevRadius != null) {
                            if (locationTriggerItem.prevRadius!! > locationTriggerItem.radius!!) {
                                locationTriggerItem.prevRadius = position
                                val result = locationTriggerItem.done(getAppContext()!!)
                                if (result) {
                                    return true
                                }
                            }
                        }
                    }
                }
                LocationItem.SubType.EXIT -> {
                    // EXIT is the mirror case: the new distance is beyond the radius and the last
                    // one was inside it, for example radius 100, last 60, now 130.
                    if (locationTriggerItem.radius!! < position) {
                        if (locationTriggerItem.prevRadius != null) {
                            if (locationTriggerItem.prevRadius!! < locationTriggerItem.radius!!) {
                                locationTriggerItem.prevRadius = position
                                val result = locationTriggerItem.done(getAppContext()!!)
                                if (result) {
                                    return true
                                }
                            }
                        }
                    }
                }
                // ENTER_OR_EXIT fires on a boundary crossing in either direction.
                LocationItem.SubType.ENTER_OR_EXIT -> {
                    if (locationTriggerItem.radius!! > position) {
                        if (locationTriggerItem.prevRadius != null) {
                            if (locationTriggerItem.prevRadius!! > locationTriggerItem.radius!!) {
                                locationTriggerItem.prevRadius = position
                                val result = locationTriggerItem.done(getAppContext()!!)
                                if (result) {
                                    return true
                                }
                            }
                        }
                    } else if (locationTriggerItem.radius!! < position) {
                        if (locationTriggerItem.prevRadius != null) {
                            if (locationTriggerItem.prevRadius!! < locationTriggerItem.radius!!) {
                                locationTriggerItem.prevRadius = position
                                val result = locationTriggerItem.done(getAppContext()!!)
                                if (result) {
                                    return true
                                }
                            }
                        }
                    }
                }
                else -> {}
            }
            // Every reading that does not fire is recorded here, so the next event is compared
            // against it.
            locationTriggerItem.prevRadius = position

            return false
        }

        fun performTriggerMobileData(routineItemId: String, mobileDataTriggerItem: MobileDataTriggerItem, triggeredMobileDataTriggerItem: MobileDataTriggerItem) : Boolean {
            if (mobileDataTriggerItem.subType == triggeredMobileDataTriggerItem.subType) {
                val result = mobileDataTriggerItem.done(getAppContext()!!)
                if (result) {
                    return true
                }
            }
            return false
        }

        /**
         * Passes the event to each child of the logic trigger through performTriggerItem, which
         * tests a child only while it is WAITING. The child's index in the list takes the place of
         * a position.
         */
        suspend fun performTriggerRoutineLogic(routineItemId: String, position: Int, routineLogicTriggerItem: RoutineLogicTriggerItem, triggeredItem: TriggerItem) : Boolean {
            when (routineLogicTriggerItem.subType) {
                RoutineLogicItem.SubType.AND -> {
                    // AND tests every child without stopping early and fires once all of them are
                    // DONE, so children completed by earlier events still count. Example with a
                    // wifi child and a power child: a wifi event finishes child 0, a later power
                    // event finishes child 1, and only then is the logic item done. An empty list
                    // counts as all done.
                    var isDoneAll = true
                    for (i in routineLogicTriggerItem.triggerItems.indices) {
                        val item = routineLogicTriggerItem.triggerItems[i]
                        val result = performTriggerItem(routineItemId, i, item, triggeredItem)
                        if (result) {
                            // Each child hit is announced on Main with the logic item's position
                            // and the child's index.
                            withContext(Dispatchers.Main) {
                                onRoutineLogicAndItemTriggered(routineItemId, position, routineLogicTriggerItem, i, item)
                            }
                        }
                        // A child is judged by its state after the test, not by whether this pass
                        // changed it.
                        if (item.state != TriggerItem.State.DONE) {
                            isDoneAll = false
                        }
                    }

                    return if (isDoneAll) {
                        routineLogicTriggerItem.done(getAppContext()!!)
                    } else {
                        false
                    }
                }
                RoutineLogicItem.SubType.OR -> {
                    // OR with no children never fires.
                    val size = routineLogicTriggerItem.triggerItems.size - 1
                    if (size < 0) {
                        return false
                    }
                    for (i in routineLogicTriggerItem.triggerItems.indices) {
                        val item = routineLogicTriggerItem.triggerItems[i]
                        val result = performTriggerItem(routineItemId, i, item, triggeredItem)
                        if (result) {
                            withContext(Dispatchers.Main) {
                                onRoutineLogicOrItemTriggered(routineItemId, position, routineLogicTriggerItem, i, item)
                            }
                            // The first child that fires completes the logic item. If the logic
                            // item's done reports no change, the remaining children are still
                            // tested.
                            val finish = routineLogicTriggerItem.done(getAppContext()!!)
                            if (finish) {
                                return true
                            }
                        }
                    }
                }
                else -> return false
            }

            return false
        }

        fun performTriggerTime(routineItemId: String, timeItem: TimeItem, triggeredTimeItem: TimeItem): Boolean {
            // The casts below depend on each subtype always being carried by its matching trigger
            // class. A mismatch throws ClassCastException. Items with different subtypes never
            // fire, except SECOND: like MINUTE it waits for an hourly alarm, which arrives as a
            // MINUTE item.
            if(timeItem.subType == triggeredTimeItem.subType
                || (timeItem.subType == TimeItem.SubType.SECOND && triggeredTimeItem.subType == TimeItem.SubType.MINUTE)) {
                when(timeItem.subType) {
                    TimeItem.SubType.HOUR -> {
                        val timeItemT = timeItem as TimeHourTriggerItem
                        val triggeredTimeItemT = triggeredTimeItem as TimeHourTriggerItem
                        // Within a subtype, the event's triggerId names the alarm that went off,
                        // and only the trigger holding that id fires.
                        if(timeItemT.triggerId == triggeredTimeItemT.triggerId) {
                            if(timeItemT.done(appContext!!)) { return true }
                        }
                    }
                    TimeItem.SubType.MINUTE -> {
                        val timeItemT = timeItem as TimeMinuteTriggerItem
                        val triggeredTimeItemT = triggeredTimeItem as TimeMinuteTriggerItem
                        if(timeItemT.triggerId == triggeredTimeItemT.triggerId) {
                            if(timeItemT.done(appContext!!)) { return true }
                        }
                    }
                    TimeItem.SubType.SECOND -> {
                        val timeItemT = timeItem as TimeSecondTriggerItem
                        val triggeredTimeItemT = triggeredTimeItem as DateTimeTriggerItem
                        if(timeItemT.triggerId == triggeredTimeItemT.triggerId) {
                            if(timeItemT.done(appContext!!)) { return true }
                        }
                    }
                }
            }

            return false
        }

        fun performTriggerTimer(routineItemId: String, timerItem: TimerItem, triggeredTimerItem: TimerItem): Boolean {
            // Timer triggers are matched on triggerId, as date and time triggers are.
            if(timerItem.subType == triggeredTimerItem.subType) {
                when(timerItem.subType) {
                    TimerItem.SubType.TIMER -> {
                        val timerItemT = timerItem as TimerTriggerItem
                        val triggeredTimerItemT = triggeredTimerItem as TimerTriggerItem
                        if(timerItemT.triggerId == triggeredTimerItemT.triggerId) {
                            if(timerItemT.done(appContext!!)) { return true }
                        }
                    }
                }
            }

            return false
        }

        fun performTriggerWeek(routineItemId: String, weekItem: WeekItem, triggeredWeekItem: WeekItem): Boolean {
            if(weekItem.subType == triggeredWeekItem.subType) {
                when(weekItem.subType) {
                    WeekItem.SubType.WEEK -> {
                        val weekItemT = weekItem as WeekTriggerItem
                        val triggeredWeekItemT = triggeredWeekItem as WeekTriggerItem
                        // The configured days are turned into day-of-week numbers, and each is
                        // tried against the event id.
                        val daysOfWeek = weekItemT.timeWeek.week!!.toDayOfWeekInts()
                        // each day of the week is matched by the item's trigger id offset by that day
                        for (dayOfWeek in daysOfWeek) {
                            // Example: a stored triggerId of 500 with a day value of 3 matches an
                            // event that carries 503.
                            if ((weekItemT.triggerId!! + dayOfWeek) == triggeredWeekItemT.triggerId) {
                                // Even on an id match, the trigger fires only if TaskManager
                                // reports today among the configured days.
                                if(TaskManager.DateTime.isDayOfWeekInTimeWeekContains(weekItemT.timeWeek)) {
                                    if(weekItemT.done(appContext!!)) { return true }
                                }
                            }
                        }
                    }
                }
            }

            return false
        }

        fun performTriggerWifi(routineItemId: String, wifiTriggerItem: WifiTriggerItem, triggeredWifiTriggerItem: WifiTriggerItem): Boolean {
            // AP connection and disconnection are matched on SSID. Other Wi-Fi subtypes fire on
            // the subtype match alone.
            if(wifiTriggerItem.subType == triggeredWifiTriggerItem.subType) {
                when(wifiTriggerItem.subType) {
                    WifiItem.SubType.AP_CONNECTION, WifiItem.SubType.AP_DISCONNECTION -> {
                        if(wifiTriggerItem.connectedSsid == triggeredWifiTriggerItem.connectedSsid) {
                            if(wifiTriggerItem.done(appContext!!)) { return true }
                        }
                    }
                    else -> {
                        if(wifiTriggerItem.done(appContext!!)) { return true }
                    }
                }
            }
            return false
        }

        /**
         * State shared by all app-toggle triggers and kept from one poll to the next.
         */
        object TriggerAppToggleUtils {
            /**
             * Used both as the timer period and as the debounce window, in milliseconds.
             */
            const val APP_DETECT_DURATION_TIME = 1500L
            /**
             * Both stamps start when this object is created, so on the API 22 and later path no
             * app-toggle trigger can fire within its first 1500 ms.
             */
            var prevForegroundAppTimeInMillis = System.currentTimeMillis()
            var prevBackgroundAppTimeInMillis = System.currentTimeMillis()
            val prevRunningAppPackageNames: HashSet<String> = HashSet()
        }
    }

    /**
     * Condition checks. Each reads the device's current state, calls true_() when the test holds
     * and false_() otherwise, and returns that call's result. The walk decides what happens next
     * from the item's state, so these return values only decide whether a change is announced.
     */
    private object Condition {
        fun performConditionAppStatus(routineItemId: String, appConditionItem: AppToggleConditionItem): Boolean {
            // Conditions use a ten-minute window, much longer than the 1.5 s window of the trigger
            // poll.
            val conditionAppDuration: Long = CheckAppOnOffUtils.APP_CHECK_DURATION_TIME_IN_MILLIS
            when(appConditionItem.subType) {
                AppToggleItem.SubType.ENABLE -> {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        // The package name is asserted non-null here, unlike the trigger path,
                        // which returns false for a null name.
                        if(TaskManager.AppToggle.isActivityResumedForTime(appContext!!, appConditionItem.packageName!!, conditionAppDuration)) {
                            if(appConditionItem.true_()) { return true }
                        }
                    } else {
                        if(TaskManager.AppToggle.isRunningAppProcess(appContext!!, appConditionItem.packageName!!)) {
                            if(appConditionItem.true_()) { return true }
                        }
                    }
                }
                AppToggleItem.SubType.DISABLE -> {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if(TaskManager.AppToggle.isActivityPausedForTime(appContext!!, appConditionItem.packageName!!, conditionAppDuration)) {
                            if(appConditionItem.true_()) { return true }
                        }
                    } else {
                        if(!TaskManager.AppToggle.isRunningAppProcess(appContext!!, appConditionItem.packageName!!)) {
                            if(appConditionItem.true_()) { return true }
                        }
                    }
                }
            }

            // Reached when the test fails, for a subtype with no case, and also when true_()
            // reported no change.
            if(appConditionItem.false_()) { return true }

            return false
        }

        fun performConditionBattery(routineItemId: String, position: Int, batteryConditionItem: BatteryConditionItem): Boolean {
            // A null battery reading skips every test and goes straight to false_().
            val curBatteryLevel = TaskManager.Battery.getBatteryLevelRatio(appContext!!)

            if(curBatteryLevel != null) {
                when(batteryConditionItem.subType) {
                    BatteryItem.SubType.BELOW -> {
                        // BELOW and ABOVE are strict comparisons. Example with stored 30: a
                        // reading of 29 is BELOW, 31 is ABOVE, and 30 matches only EQUALS.
                        if(batteryConditionItem.batteryLevelRatio!! > curBatteryLevel) {
                            if(batteryConditionItem.true_()) { return true }
                        }
                    }
                    BatteryItem.SubType.ABOVE -> {
                        if(batteryConditionItem.batteryLevelRatio!! < curBatteryLevel) {
                            if(batteryConditionItem.true_()) { return true }
                        }
                    }
                    BatteryItem.SubType.EQUALS -> {
                        if(batteryConditionItem.batteryLevelRatio!! == curBatteryLevel) {
                            if(batteryConditionItem.true_()) { return true }
                        }
                    }
                    else -> {}
                }
            }

            if(batteryConditionItem.false_()) { return true }

            return false
        }

        //
        // BLUETOOTH
        //
        fun performConditionBluetooth(routineItemId:String, bluetoothConditionItem: BluetoothConditionItem):Boolean {
            when (bluetoothConditionItem.subType) {
                BluetoothItem.SubType.ENABLE -> {
                    val state = TaskManager.Bluetooth.getState(getAppContext()!!)
                    // ENABLE counts every state in which the radio is on or turning on, whether a
                    // device is connected or not.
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
                BluetoothItem.SubType.DISABLE -> {
                    val state = TaskManager.Bluetooth.getState(getAppContext()!!)
                    if (state == TaskManager.Bluetooth.State.TURNING_OFF ||
                        state == TaskManager.Bluetooth.State.OFF
                    ) {
                        if (bluetoothConditionItem.true_())
                            return true
                    }
                }
                BluetoothItem.SubType.CONNECTION -> {
                    val state = TaskManager.Bluetooth.getState(getAppContext()!!)
                    if (state == TaskManager.Bluetooth.State.ON_CONNECTED) {
                        if (bluetoothConditionItem.true_())
                            return true
                    }
                }
                BluetoothItem.SubType.DISCONNECTION -> {
                    val state = TaskManager.Bluetooth.getState(getAppContext()!!)
                    if (state == TaskManager.Bluetooth.State.ON_DISCONNECTED) {
                        if (bluetoothConditionItem.true_())
                            return true
                    }
                }
                BluetoothItem.SubType.DEVICE_CONNECTION -> {
                    val state = TaskManager.Bluetooth.getState(getAppContext()!!)
                    if (state == TaskManager.Bluetooth.State.ON_CONNECTED) {
                        // Older stored items are matched by device name, newer ones by address
                        if (version != null && version!! < 1) {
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
                BluetoothItem.SubType.DEVICE_DISCONNECTION -> {
                    val state = TaskManager.Bluetooth.getState(getAppContext()!!)
                    // DEVICE_DISCONNECTION holds only while some device is connected and that
                    // device is not the stored one. With no device connected, the state test fails
                    // and the result comes from false_().
                    if (state == TaskManager.Bluetooth.State.ON_CONNECTED) {
                        if (version != null && version!! < 1) {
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
            // Every subtype that did not return true ends here, including CONNECTION and
            // DISCONNECTION while Bluetooth is off.
            if (bluetoothConditionItem.false_()) return true
            return false
        }

        //
        // LOCATION
        //
        suspend fun performConditionLocation(routineItemId:String, position:Int, location: LocationConditionItem):Boolean {
            // When checkCondition() returns true, checkLocationCondition is first run on Main with
            // the routine and position. The reading below is taken in either case.
            if (location.checkCondition()){
                withContext(Dispatchers.Main) {
                    checkLocationCondition(routineItemId, position, location)
                }
            }

            var checked:Location? = null

            // Without fine-location permission no reading is taken, and the condition ends in
            // false_().
            if (ContextCompat.checkSelfPermission(getAppContext()!!, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                withTimeoutOrNull(ConditionLocationConstants.REQUEST_LOCATION_TIMEOUT) { // 기다려서 받아오기.
                    val locationManager = getAppContext()!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    // Polls the last known GPS fix once a second. The delay is also the suspension
                    // point at which withTimeoutOrNull can cancel the loop, which ends after
                    // REQUEST_LOCATION_TIMEOUT with checked still null.
                    while (checked == null) {
                        checked = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                        if (checked == null) delay(1000)
                    }
                }
            }
            if (checked != null) {
                val locationCond = Location("check_location")
                locationCond.latitude = location.latitude!!
                locationCond.longitude = location.longitude!!

                val locationReal = Location("checked_location")
                locationReal.latitude = checked!!.latitude
                locationReal.longitude = checked!!.longitude

                // ENTER needs the fix strictly inside the radius and EXIT strictly outside it.
                // ENTER_OR_EXIT and any other subtype have no case here and end in false_().
                when (location.subType) {
                    LocationItem.SubType.ENTER -> {
                        if (locationCond.distanceTo(locationReal) < location.radius!!) {
                            if (location.true_())
                                return true
                        }
                    }
                    LocationItem.SubType.EXIT -> {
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
                MobileDataItem.SubType.CONNECTION -> {
                    // A new NetworkMonitor is built for each check, and only the cellular network
                    // is asked about.
                    if (NetworkMonitor(getAppContext()!!).isConnected(NetworkMonitor.NetworkType.CELLULAR)) {
                        if (mobileDataConditionItem.true_())
                            return true
                    }
                }
                MobileDataItem.SubType.DISCONNECTION -> {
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
                MobileHotspotItem.SubType.ENABLE -> {
                    val wifiApState = TaskManager.MobileHotspot.getWifiApState(getAppContext()!!)
                    // ENABLING counts as enabled and DISABLING as disabled, so a change already
                    // under way satisfies the check.
                    if (wifiApState == TaskManager.MobileHotspot.State.ENABLING || wifiApState == TaskManager.MobileHotspot.State.ENABLED) {
                        if (mobileHotspotConditionItem.true_())
                            return true
                    }
                }
                MobileHotspotItem.SubType.DISABLE -> {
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
                NfcItem.SubType.ENABLE -> {
                    if (TaskManager.Nfc.isEnabled(getAppContext()!!)) {
                        if (nfcConditionItem.true_())
                            return true
                    }
                }
                NfcItem.SubType.DISABLE -> {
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
        fun performConditionPower(routineItemId: String, position:Int, powerConditionItem: PowerConditionItem):Boolean {
            // The power source is read once, and each subtype tests that single reading.
            val powerSource = TaskManager.Power.getPowerConnectionType(getAppContext()!!)

            when (powerConditionItem.subType) {
                PowerItem.SubType.PLUG -> {
                    // PLUG holds for any of the three sources.
                    if (powerSource == TaskManager.Power.ConnectionType.PLUGGED_AC ||
                        powerSource == TaskManager.Power.ConnectionType.PLUGGED_USB ||
                        powerSource == TaskManager.Power.ConnectionType.PLUGGED_WIRELESS
                    ) {
                        if (powerConditionItem.true_())
                            return true
                    }
                }
                PowerItem.SubType.UNPLUG -> {
                    if (powerSource == TaskManager.Power.ConnectionType.UNPLUGGED) {
                        if (powerConditionItem.true_())
                            return true
                    }
                }
                // The two names of a plug type are treated as the same test. Only AC counts as a
                // charger here.
                PowerItem.SubType.AC_PLUG, PowerItem.SubType.PLUG_AC -> {
                    if (powerSource == TaskManager.Power.ConnectionType.PLUGGED_AC) {
                        if (powerConditionItem.true_())
                            return true
                    }
                }
                PowerItem.SubType.AC_UNPLUG -> {
                    // Each UNPLUG form holds whenever its one source is absent. Example: on USB
                    // power, AC_UNPLUG holds while USB_UNPLUG does not.
                    if (powerSource != TaskManager.Power.ConnectionType.PLUGGED_AC) {
                        if (powerConditionItem.true_())
                            return true
                    }
                }
                PowerItem.SubType.USB_PLUG, PowerItem.SubType.PLUG_USB -> {
                    if (powerSource == TaskManager.Power.ConnectionType.PLUGGED_USB) {
                        if (powerConditionItem.true_())
                            return true
                    }
                }
                PowerItem.SubType.USB_UNPLUG -> {
                    if (powerSource != TaskManager.Power.ConnectionType.PLUGGED_USB) {
                        if (powerConditionItem.true_())
                            return true
                    }
                }
                PowerItem.SubType.WIRELESS_PLUG, PowerItem.SubType.PLUG_WIRELESS -> {
                    if (powerSource == TaskManager.Power.ConnectionType.PLUGGED_WIRELESS) {
                        if (powerConditionItem.true_())
                            return true
                    }
                }
                PowerItem.SubType.WIRELESS_UNPLUG -> {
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

    // Decides whether routine logic and screen conditions of a routine item hold.

        suspend fun performConditionRoutineLogic(
                routineItemId: String,
                position: Int,
                item: RoutineLogicConditionItem
        ): Boolean {

            // Children are checked through performConditionItem, so only a READY child is
            // evaluated. Each change is announced with the logic item's position and the child's
            // index.
            when (item.subType) {
                RoutineLogicItem.SubType.AND -> {
                    var isAllWorkingTrue = true
                    item.conditionItems.forEachIndexed { index, it ->

                        if (performConditionItem(routineItemId, position, it)) {
                            withContext(Dispatchers.Main) {
                                routineLogicAllMatched(
                                        routineItemId,
                                        position,
                                        item,
                                        index,
                                        it
                                )
                            }
                        }

                        // AND reads every child's state after its check, so children made TRUE on
                        // earlier passes still count. An empty list leaves the flag true.
                        if (!(it.state == ConditionItem.State.TRUE)) {
                            isAllWorkingTrue = false
                        }
                    }
                    // true_() runs only when every child is TRUE; otherwise the item falls through
                    // to false_() below.
                    if (isAllWorkingTrue && item.true_()) {
                        return true
                    }
                }
                RoutineLogicItem.SubType.OR -> {
                    var isAnyWorkingTrue = false
                    item.conditionItems.forEachIndexed { index, it ->

                        if (performConditionItem(routineItemId, position, it)) {
                            withContext(Dispatchers.Main) {
                                routineLogicAnyMatched(
                                        routineItemId,
                                        position,
                                        item,
                                        index,
                                        it
                                )
                            }
                            // OR counts a child only if its check reported a change on this pass
                            // and left it TRUE. A child already TRUE from an earlier pass is no
                            // longer READY, so it is not evaluated and adds nothing. An empty list
                            // never holds.
                            if (it.state == ConditionItem.State.TRUE) {
                                isAnyWorkingTrue = true
                            }
                        }
                    }
                    if (isAnyWorkingTrue && item.true_()) {
                        return true
                    }
                }
            }

            // Reached whenever the chosen branch did not return true; the result then rests only
            // on false_().
            if (item.false_()) {
                return true
            }
            return false
        }

        fun performConditionScreenBrightness(
                routineItemId: String,
                screenBrightnessConditionItem: ScreenBrightnessConditionItem
        ): Boolean {
            // Brightness and mode are read fresh from TaskManager for each test.
            when (screenBrightnessConditionItem.subType) {
                ScreenBrightnessItem.SubType.BRIGHTNESS_BELOW -> {
                    // The comparison is strict, so a brightness equal to the threshold matches
                    // neither BRIGHTNESS_BELOW nor BRIGHTNESS_ABOVE. Because of &&, true_() is called only when
                    // the reading test holds.
                    if (TaskManager.ScreenBrightness.getBrightness(appContext!!) < screenBrightnessConditionItem.brightness && screenBrightnessConditionItem.true_()) {
                        return true
                    }
                }
                ScreenBrightnessItem.SubType.BRIGHTNESS_ABOVE -> {
                    if (TaskManager.ScreenBrightness.getBrightness(appContext!!) > screenBrightnessConditionItem.brightness && screenBrightnessConditionItem.true_()) {
                        return true
                    }
                }
                ScreenBrightnessItem.SubType.BRIGHTNESS_EQUALS -> {
                    if (TaskManager.ScreenBrightness.getBrightness(appContext!!) == screenBrightnessConditionItem.brightness && screenBrightnessConditionItem.true_()) {
                        return true
                    }
                }
                ScreenBrightnessItem.SubType.BRIGHTNESS_EQUALS_NOT -> {
                    if (TaskManager.ScreenBrightness.getBrightness(appContext!!) != screenBrightnessConditionItem.brightness && screenBrightnessConditionItem.true_()) {
                        return true
                    }
                }
                ScreenBrightnessItem.SubType.MODE_AUTO -> {
                    if (TaskManager.ScreenBrightness.getBrightnessMode(appContext!!) == TaskManager.ScreenBrightness.Mode.AUTO && screenBrightnessConditionItem.true_()) {
                        return true
                    }
                }
                ScreenBrightnessItem.SubType.MODE_MANUAL -> {
                    if (TaskManager.ScreenBrightness.getBrightnessMode(appContext!!) == TaskManager.ScreenBrightness.Mode.MANUAL && screenBrightnessConditionItem.true_()) {
                        return true
                    }
                }
                else -> {}
            }

            if (screenBrightnessConditionItem.false_()) {
                return true
            }
            return false
        }

        fun performConditionScreenOffTimeout(
                routineItemId: String,
                screenOffTimeoutConditionItem: ScreenOffTimeoutConditionItem
        ): Boolean {
            when (screenOffTimeoutConditionItem.subType) {
                ScreenOffTimeoutItem.SubType.TIME_BELOW -> {
                    // timeInMillis must be non-null for TIME_BELOW and TIME_ABOVE or this throws;
                    // TIME compares it as it is and ALWAYS_ON never reads it.
                    if (TaskManager.ScreenOffTimeout.getScreenOffTimeout(appContext!!) < screenOffTimeoutConditionItem.timeInMillis!! && screenOffTimeoutConditionItem.true_()) {
                        return true
                    }
                }
                ScreenOffTimeoutItem.SubType.TIME_ABOVE -> {
                    if (TaskManager.ScreenOffTimeout.getScreenOffTimeout(appContext!!) > screenOffTimeoutConditionItem.timeInMillis!! && screenOffTimeoutConditionItem.true_()) {
                        return true
                    }
                }
                ScreenOffTimeoutItem.SubType.TIME -> {
                    // TIME matches the reading equal to the time set on its page.
                    if (TaskManager.ScreenOffTimeout.getScreenOffTimeout(appContext!!) == screenOffTimeoutConditionItem.timeInMillis && screenOffTimeoutConditionItem.true_()) {
                        return true
                    }
                }
                ScreenOffTimeoutItem.SubType.ALWAYS_ON -> {
                    if (TaskManager.ScreenOffTimeout.getScreenOffTimeout(appContext!!) == SCREEN_OFF_TIMEOUT_ALWAYS_ON && screenOffTimeoutConditionItem.true_()) {
                        return true
                    }
                }
            }

            if (screenOffTimeoutConditionItem.false_()) {
                return true
            }
            return false
        }

        fun performConditionScreenRotation(
                routineItemId: String,
                screenRotationConditionItem: ScreenRotationConditionItem
        ): Boolean {
            // FIX and AUTO compare the current rotation mode; no other subtype has a case.
            when (screenRotationConditionItem.subType) {
                ScreenRotationItem.SubType.FIX -> {
                    if (TaskManager.ScreenRotation.getRotation(appContext!!) == TaskManager.ScreenRotation.Mode.FIXED && screenRotationConditionItem.true_()) {
                        return true
                    }
                }
                ScreenRotationItem.SubType.AUTO -> {
                    if (TaskManager.ScreenRotation.getRotation(appContext!!) == TaskManager.ScreenRotation.Mode.AUTO && screenRotationConditionItem.true_()) {
                        return true
                    }
                }
            }

            if (screenRotationConditionItem.false_()) {
                return true
            }
            return false
        }

        fun performConditionSoundMode(routineItemId: String,
                                      soundModeConditionItem: SoundModeConditionItem): Boolean {
            when (soundModeConditionItem.subType) {
                SoundModeItem.SubType.NORMAL -> {
                    if (TaskManager.SoundMode.getMode(appContext!!) == TaskManager.SoundMode.Mode.NORMAL && soundModeConditionItem.true_()) {
                        return true
                    }
                }
                // Each _OFF subtype holds for every mode except the one it names. Example: in
                // SILENT, both NORMAL_OFF and VIBRATE_OFF hold.
                SoundModeItem.SubType.NORMAL_OFF -> {
                    if (TaskManager.SoundMode.getMode(appContext!!) != TaskManager.SoundMode.Mode.NORMAL && soundModeConditionItem.true_()) {
                        return true
                    }
                }
                SoundModeItem.SubType.VIBRATE -> {
                    if (TaskManager.SoundMode.getMode(appContext!!) == TaskManager.SoundMode.Mode.VIBRATE && soundModeConditionItem.true_()) {
                        return true
                    }
                }
                SoundModeItem.SubType.VIBRATE_OFF -> {
                    if (TaskManager.SoundMode.getMode(appContext!!) != TaskManager.SoundMode.Mode.VIBRATE && soundModeConditionItem.true_()) {
                        return true
                    }
                }
                SoundModeItem.SubType.SILENT -> {
                    if (TaskManager.SoundMode.getMode(appContext!!) == TaskManager.SoundMode.Mode.SILENT && soundModeConditionItem.true_()) {
                        return true
                    }
                }
                SoundModeItem.SubType.SILENT_OFF -> {
                    if (TaskManager.SoundMode.getMode(appContext!!) != TaskManager.SoundMode.Mode.SILENT && soundModeConditionItem.true_()) {
                        return true
                    }
                }
                else -> {}
            }

            // Returning false_() directly gives the same result as the if-then-return form used in
            // the checks above.
            return soundModeConditionItem.false_()
        }

        fun performConditionSoundVolume(routineItemId: String,
                                        soundVolumeConditionItem: SoundVolumeConditionItem): Boolean {
            when (soundVolumeConditionItem.subType) {
                // Each group of four subtypes tests one audio stream against the stored volume.
                // BELOW and ABOVE are strict, so with a stored volume of 5 a reading of 5 matches
                // only EQUALS. The stored volume is asserted non-null.
                SoundVolumeItem.SubType.MEDIA_BELOW -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.MEDIA) < soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.MEDIA_ABOVE -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.MEDIA) > soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                // The stream volume must equal the item volume before true_() is reached.
                SoundVolumeItem.SubType.MEDIA_EQUALS -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.MEDIA) == soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.MEDIA_EQUALS_NOT -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.MEDIA) != soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.ALARM_BELOW -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.ALARM) < soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.ALARM_ABOVE -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.ALARM) > soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.ALARM_EQUALS -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.ALARM) == soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.ALARM_EQUALS_NOT -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.ALARM) != soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.RING_BELOW -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.RING) < soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.RING_ABOVE -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.RING) > soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.RING_EQUALS -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.RING) == soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.RING_EQUALS_NOT -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.RING) != soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.NOTIFICATION_BELOW -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.NOTIFICATION) < soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.NOTIFICATION_ABOVE -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.NOTIFICATION) > soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.NOTIFICATION_EQUALS -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.NOTIFICATION) == soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.NOTIFICATION_EQUALS_NOT -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.NOTIFICATION) != soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.SYSTEM_BELOW -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.SYSTEM) < soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.SYSTEM_ABOVE -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.SYSTEM) > soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.SYSTEM_EQUALS -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.SYSTEM) == soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.SYSTEM_EQUALS_NOT -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.SYSTEM) != soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.VOICE_CALL_BELOW -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.VOICE_CALL) < soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.VOICE_CALL_ABOVE -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.VOICE_CALL) > soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.VOICE_CALL_EQUALS -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.VOICE_CALL) == soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.VOICE_CALL_EQUALS_NOT -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.VOICE_CALL) != soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                else -> {}
            }

            return soundVolumeConditionItem.false_()
        }

        fun performConditionWifi(routineItemId: String,
                                 wifiConditionItem: WifiConditionItem): Boolean {
            when (wifiConditionItem.subType) {
                WifiItem.SubType.ENABLE -> {
                    val state = TaskManager.Wifi.getState(appContext!!)
                    // ENABLE counts enabling and both enabled states; DISABLE counts disabling and
                    // disabled.
                    if ((state == TaskManager.Wifi.State.ENABLING || state == TaskManager.Wifi.State.ENABLED_DISCONNECTED || state == TaskManager.Wifi.State.ENABLED_CONNECTED) && wifiConditionItem.true_()) {
                        return true
                    }
                }
                WifiItem.SubType.DISABLE -> {
                    val state = TaskManager.Wifi.getState(appContext!!)
                    if ((state == TaskManager.Wifi.State.DISABLING || state == TaskManager.Wifi.State.DISABLED) && wifiConditionItem.true_()) {
                        return true
                    }
                }
                WifiItem.SubType.CONNECTION -> {
                    if (TaskManager.Wifi.getState(appContext!!) == TaskManager.Wifi.State.ENABLED_CONNECTED && wifiConditionItem.true_()) {
                        return true
                    }
                }
                WifiItem.SubType.DISCONNECTION -> {
                    if (TaskManager.Wifi.getState(appContext!!) == TaskManager.Wifi.State.ENABLED_DISCONNECTED && wifiConditionItem.true_()) {
                        return true
                    }
                }
                WifiItem.SubType.AP_CONNECTION -> {
                    if (TaskManager.Wifi.getState(appContext!!) == TaskManager.Wifi.State.ENABLED_CONNECTED) {
                        if (TaskManager.Wifi.getConnectedSsid(appContext!!) == wifiConditionItem.connectedSsid && wifiConditionItem.true_()) {
                            return true
                        }
                    }
                }
                WifiItem.SubType.AP_DISCONNECTION -> {
                    // AP_DISCONNECTION holds only while Wi-Fi is connected to a network with a
                    // different SSID. When Wi-Fi is not connected at all, the result comes from
                    // false_().
                    if (TaskManager.Wifi.getState(appContext!!) == TaskManager.Wifi.State.ENABLED_CONNECTED) {
                        if (TaskManager.Wifi.getConnectedSsid(appContext!!) != wifiConditionItem.connectedSsid!! && wifiConditionItem.true_()) {
                            return true
                        }
                    }
                }
                else -> {}
            }

            // Any subtype that did not return true ends in false_().
            return wifiConditionItem.false_()
        }

        /**
         * Upper bound on the wait for a GPS fix in performConditionLocation.
         */
        internal object ConditionLocationConstants {
            const val REQUEST_LOCATION_TIMEOUT: Long = 10 * 1000  // 10 seconds
        }

        internal object CheckAppOnOffUtils {
            const val APP_CHECK_DURATION_TIME_IN_MILLIS: Long = 10 * 60 * 1000  // 10 minutes
        }
    }

    /** The screen-off timeout that keeps the screen on: Int.MAX_VALUE from API 24 (N) on, -1 on older releases. */
    private val SCREEN_OFF_TIMEOUT_ALWAYS_ON = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Int.MAX_VALUE else -1

    /**
     * Action effects. Each applies its change through TaskManager and then calls done(), or fail()
     * where the platform call reports failure, and returns that call's result.
     */
    private object Action {

        fun performActionAppToggle(routineItemId: String, appToggleActionItem: AppToggleActionItem): Boolean {
            // Only ENABLE changes anything on the device, by opening the app by its package name.
            // Any other subtype, or a null name, still completes the action.
            when (appToggleActionItem.subType) {
                AppToggleItem.SubType.ENABLE -> {
                    appToggleActionItem.packageName?.let {
                        TaskManager.AppToggle.open(appContext!!, it)
                    }
                }
                else -> {}
            }
            if (appToggleActionItem.done()) {
                return true
            }

            return false
        }

        fun performActionBluetooth(routineItemId: String, bluetoothActionItem: BluetoothActionItem): Boolean {
            // setEnabled's result chooses between done and fail; subtypes with no device call
            // count as success.
            val executionStatus = when (bluetoothActionItem.subType) {
                BluetoothItem.SubType.ENABLE -> {
                    TaskManager.Bluetooth.setEnabled(appContext!!, true)
                }
                BluetoothItem.SubType.DISABLE -> {
                    TaskManager.Bluetooth.setEnabled(appContext!!, false)
                }
                else -> true
            }

            if (executionStatus) {
                if (bluetoothActionItem.done()) {
                    return true
                }
            } else {
                // When fail reports the change, the walk's next step finds this action failed and
                // fails the whole routine.
                if (bluetoothActionItem.fail()) {
                    return true
                }
            }

            return false
        }

        fun performActionMobileHotspot(routineItemId: String, mobileHotspotActionItem: MobileHotspotActionItem): Boolean {
            when (mobileHotspotActionItem.subType) {
                MobileHotspotItem.SubType.ENABLE -> {
                    TaskManager.MobileHotspot.setWifiApEnabled(appContext!!, true)
                }
                MobileHotspotItem.SubType.DISABLE -> {
                    TaskManager.MobileHotspot.setWifiApEnabled(appContext!!, false)
                }
                else -> {}
            }

            // The action completes whatever setWifiApEnabled did.
            if (mobileHotspotActionItem.done()) {
                return true
            }

            return false
        }

        fun performActionNotification(routineItemId: String, notificationActionItem: NotificationActionItem): Boolean {
            when (notificationActionItem.subType) {
                NotificationItem.SubType.DISPLAY -> {
                    // The notification id is the hash of the item's id, or 0 when it has none; a
                    // missing title is shown as empty text.
                    TaskManager.Notification.showNotification(
                        appContext!!,
                        (notificationActionItem.id?.hashCode()) ?: 0,
                        notificationActionItem.title ?: "",
                        notificationActionItem.text,
                        notificationActionItem.importance,
                        notificationActionItem.id!!
                    )
                }
                else -> {}
            }

            if (notificationActionItem.done()) {
                return true
            }

            return false
        }

        /**
         * Acts on another routine through the public play, pause and stop wrappers, which suspend
         * until that routine's change is made. A missing target id, or a subtype with no case,
         * fails the item.
         */
        suspend fun performActionRoutineStatus(routineItemId: String?, item: RoutineStatusActionItem): Boolean {
            val executionStatus = when(item.subType) {
                RoutineStatusItem.SubType.PLAY -> {
                    // play keeps its defaults, force false and silent true; pause and stop use
                    // force true.
                    item.targetRoutineItemId?.let { playRoutineItem(it) } ?: return item.fail()
                }
                RoutineStatusItem.SubType.PAUSE -> {
                    item.targetRoutineItemId?.let { pauseRoutineItem(it) } ?: return item.fail()
                }
                RoutineStatusItem.SubType.STOP -> {
                    item.targetRoutineItemId?.let { stopRoutineItem(it) } ?: return item.fail()
                }
                else -> return item.fail()
            }

            // The wrapper's Boolean chooses between done and fail.
            return if (executionStatus) item.done() else item.fail()
        }

        /**
         * An if / else-if / else clause marks where its branch starts and changes nothing on the
         * device: like a routine move, it is finished with done() so the walk goes on past it.
         */
        suspend fun performActionRoutineCondition(routineItemId: String?, item: RoutineConditionActionItem): Boolean {
            return item.done()
        }

        fun performActionScreenBrightness(routineItemId: String, screenBrightnessActionItem: ScreenBrightnessActionItem) : Boolean {
            when(screenBrightnessActionItem.subType) {
                ScreenBrightnessItem.SubType.MODE_MANUAL -> TaskManager.ScreenBrightness.setBrightnessMode(appContext!!, TaskManager.ScreenBrightness.Mode.MANUAL)
                ScreenBrightnessItem.SubType.MODE_AUTO -> TaskManager.ScreenBrightness.setBrightnessMode(appContext!!, TaskManager.ScreenBrightness.Mode.AUTO)
                // A brightness of -1 or less leaves the level unchanged; the action still
                // completes.
                ScreenBrightnessItem.SubType.BRIGHTNESS -> if(screenBrightnessActionItem.brightness > -1) TaskManager.ScreenBrightness.setBrightness(appContext!!, screenBrightnessActionItem.brightness)
                else -> {}
            }

            return if(screenBrightnessActionItem.done()) {
                true
            } else {
                //Still working
                false
            }
        }

        fun performActionScreenKeepOn(routineItemId: String, screenKeepOnActionItem: ScreenKeepOnActionItem) : Boolean {
            when(screenKeepOnActionItem.subType) {
                ScreenKeepOnItem.SubType.KEEP_ON -> TaskManager.ScreenKeepOn.keepOn(appContext!!)
                ScreenKeepOnItem.SubType.KEEP_ON_RELEASE -> TaskManager.ScreenKeepOn.keepOnRelease()
                // KEEP_ON_TIME passes the item's duration to TaskManager; a subtype with no case
                // changes nothing and still completes.
                ScreenKeepOnItem.SubType.KEEP_ON_TIME -> TaskManager.ScreenKeepOn.keepOnTime(appContext!!, screenKeepOnActionItem.screenKeepOnTimeInMillis)
                else -> {}
            }

            return if(screenKeepOnActionItem.done()) {
                true
            } else {
                //Still working
                false
            }
        }

        fun performActionScreenOffTimeout(routineItemId: String, screenOffTimeoutActionItem: ScreenOffTimeoutActionItem) : Boolean {
            when(screenOffTimeoutActionItem.subType) {
                // TIME with no value changes nothing. ALWAYS_ON writes the release-dependent
                // constant defined above.
                ScreenOffTimeoutItem.SubType.TIME -> if(screenOffTimeoutActionItem.timeInMillis != null) TaskManager.ScreenOffTimeout.setScreenOffTimeout(appContext!!, screenOffTimeoutActionItem.timeInMillis!!)
                ScreenOffTimeoutItem.SubType.ALWAYS_ON -> TaskManager.ScreenOffTimeout.setScreenOffTimeout(appContext!!, SCREEN_OFF_TIMEOUT_ALWAYS_ON)
                else -> {}
            }

            return if(screenOffTimeoutActionItem.done()) {
                true
            } else {
                //Still working
                false
            }
        }

        fun performActionScreenRotation(routineItemId: String, screenRotationActionItem: ScreenRotationActionItem) : Boolean {
            when(screenRotationActionItem.subType) {
                ScreenRotationItem.SubType.AUTO -> TaskManager.ScreenRotation.setRotation(appContext!!, TaskManager.ScreenRotation.Mode.AUTO)
                ScreenRotationItem.SubType.FIX -> TaskManager.ScreenRotation.setRotation(appContext!!, TaskManager.ScreenRotation.Mode.FIXED)
                else -> {}
            }

            return if(screenRotationActionItem.done()) {
                true
            } else {
                //Still working
                false
            }
        }

        fun performActionSoundMode(routineItemId: String, soundModeActionItem: SoundModeActionItem) : Boolean {
            when(soundModeActionItem.subType) {
                SoundModeItem.SubType.NORMAL -> TaskManager.SoundMode.setMode(appContext!!, TaskManager.SoundMode.Mode.NORMAL)
                SoundModeItem.SubType.VIBRATE -> TaskManager.SoundMode.setMode(appContext!!, TaskManager.SoundMode.Mode.VIBRATE)
                SoundModeItem.SubType.SILENT -> TaskManager.SoundMode.setMode(appContext!!, TaskManager.SoundMode.Mode.SILENT)
                else -> {}
            }

            return if(soundModeActionItem.done()) {
                true
            } else {
                //Still working
                false
            }
        }

        fun performActionSoundVolume(routineItemId: String, soundVolumeActionItem: SoundVolumeActionItem) : Boolean {
            when(soundVolumeActionItem.subType) {
                // Each stream is set to the item's volume, which is asserted non-null.
                SoundVolumeItem.SubType.MEDIA -> TaskManager.SoundVolume.setStreamVolume(appContext!!, TaskManager.SoundVolume.Type.MEDIA, soundVolumeActionItem.volume!!)
                SoundVolumeItem.SubType.ALARM -> TaskManager.SoundVolume.setStreamVolume(appContext!!, TaskManager.SoundVolume.Type.ALARM, soundVolumeActionItem.volume!!)
                SoundVolumeItem.SubType.RING -> TaskManager.SoundVolume.setStreamVolume(appContext!!, TaskManager.SoundVolume.Type.RING, soundVolumeActionItem.volume!!)
                SoundVolumeItem.SubType.NOTIFICATION -> TaskManager.SoundVolume.setStreamVolume(appContext!!, TaskManager.SoundVolume.Type.NOTIFICATION, soundVolumeActionItem.volume!!)
                SoundVolumeItem.SubType.SYSTEM -> TaskManager.SoundVolume.setStreamVolume(appContext!!, TaskManager.SoundVolume.Type.SYSTEM, soundVolumeActionItem.volume!!)
                SoundVolumeItem.SubType.VOICE_CALL -> TaskManager.SoundVolume.setStreamVolume(appContext!!, TaskManager.SoundVolume.Type.VOICE_CALL, soundVolumeActionItem.volume!!)
                else -> {}
            }

            return if(soundVolumeActionItem.done()) {
                true
            } else {
                //Still working
                false
            }
        }

        fun performActionVibrate(routineItemId: String, vibrateActionItem: VibrateActionItem) : Boolean {
            when(vibrateActionItem.subType) {
                // A null duration skips the vibration but still completes the action.
                VibrateItem.SubType.VIBRATE -> if(vibrateActionItem.vibrateTimeInMillis != null) TaskManager.Vibrate.vibrate(appContext!!, vibrateActionItem.vibrateTimeInMillis!!)
                else -> {}
            }

            return if(vibrateActionItem.done()) {
                true
            } else {
                //Still working
                false
            }
        }

        fun performActionWifi(routineItemId: String, wifiActionItem: WifiActionItem) : Boolean {
            // Enable and disable report the platform call's result; any other subtype counts as
            // success with no change made.
            var workDone = when(wifiActionItem.subType) {
                WifiItem.SubType.ENABLE -> TaskManager.Wifi.setEnabled(appContext!!, true)
                WifiItem.SubType.DISABLE -> TaskManager.Wifi.setEnabled(appContext!!, false)
                else -> {
                    true
                }
            }

            return if(workDone) {
                if(wifiActionItem.done()) {
                    true
                } else {
                    //Task unaccomplished
                    false
                }
            } else {
                // A true result from fail() means the failure was recorded, and the walk then
                // handles this action as a failed item.
                if(wifiActionItem.fail()) {
                    //Task failed
                    true
                } else {
                    //Still working
                    false
                }
            }
        }
    }

    /**
     * Converts a single routine between RoutineItem and JSON using Gson.
     */
    object ConvertUtils {
        // One routine object is read by the same parser as a routine list of one.
        private val routineItemDeserializer = JsonDeserializer<RoutineItem> { json, _, _ ->
            RoutineItemsDeserializer().newRoutineItems(JsonArray().apply { add(json) }).firstOrNull()
        }

        // RoutineItem to Json String
        fun getRoutineItemJson(routineItem: RoutineItem) : String {
            // A registered JsonDeserializer affects only parsing. Writing uses Gson's reflective
            // serialization of the runtime class, and serializeNulls writes null fields as JSON
            // null instead of leaving them out.
            var result: String = GsonBuilder().registerTypeAdapter(RoutineItem::class.java, routineItemDeserializer).serializeNulls().create().toJson(routineItem)
            return result
        }

        // Json String to RoutineItem Object
        fun getRoutineItemObject(jsonRoutineItem: String) : RoutineItem? {
            var routineObject: RoutineItem? = null

            // An empty string returns null without any parsing. Malformed JSON is caught and also
            // returns null, while other exceptions reach the caller.
            if(jsonRoutineItem.isNotEmpty()) {
                try {

                    // Parsing goes through the deserializer above, which wraps the object in a
                    // one-element array for the list parser and takes the first result, or null
                    // when that yields none.
                    routineObject = GsonBuilder().registerTypeAdapter(RoutineItem::class.java, routineItemDeserializer).serializeNulls().create().fromJson(jsonRoutineItem, RoutineItem::class.java)

                } catch (exception: JsonSyntaxException) {
                    exception.printStackTrace()
                }
            }
            return routineObject
        }

    }

    /**
     * Forwards repository, routine item, task and routine logic change events
     * to every registered listener.
     */
    class ListenerRegistry : OnRepositoryChangeListener,
        OnRoutineItemChangeListener,
        OnTaskItemChangeListener,
        OnRoutineLogicItemChangeListener {

        /**
         * ConcurrentHashMap lets listeners register or unregister while a dispatch loop runs; its
         * iterators are weakly consistent and never throw ConcurrentModificationException.
         * Dispatch follows the map's order, not the order of registration.
         */
        private val onRepositoryListeners = ConcurrentHashMap<String, OnRepositoryChangeListener>()

        private val onRoutineItemChangeListeners = ConcurrentHashMap<String, OnRoutineItemChangeListener>()

        private val onTaskItemChangeListeners = ConcurrentHashMap<String, OnTaskItemChangeListener>()

        private val onRoutineLogicItemChangeListeners = ConcurrentHashMap<String, OnRoutineLogicItemChangeListener>()

        fun register(target: String, listener: OnRepositoryChangeListener) {
            onRepositoryListeners[target] = listener
        }

        fun register(target: String, listener: OnRoutineItemChangeListener) {
            onRoutineItemChangeListeners[target] = listener
        }

        fun register(target: String, listener: OnTaskItemChangeListener) {
            onTaskItemChangeListeners[target] = listener
        }

        fun register(target: String, listener: OnRoutineLogicItemChangeListener) {
            onRoutineLogicItemChangeListeners[target] = listener
        }

        /**
         * The same target is removed from all four maps, whichever kinds it registered.
         */
        fun unregister(target: String) {
            onRoutineItemChangeListeners.remove(target)
            onRepositoryListeners.remove(target)
            onTaskItemChangeListeners.remove(target)
            onRoutineLogicItemChangeListeners.remove(target)
        }

        /**
         * Each dispatch calls the listeners one after another and suspends on each. An exception
         * from one listener ends the loop, so the later listeners miss that event.
         */
        override suspend fun onRepositoryChanged() {
            for (listener in onRepositoryListeners.values) {
                listener.onRepositoryChanged()
            }
        }

        override suspend fun onRepositoryLoaded(repository: Repository?, success: Boolean, error: Exception?) {
            for (listener in onRepositoryListeners.values) {
                listener.onRepositoryLoaded(repository, success, error)
            }
        }

        override suspend fun onRepositorySaved(completed: Boolean) {
            for (listener in onRepositoryListeners.values) {
                listener.onRepositorySaved(completed)
            }
        }

        override suspend fun onRoutineItemAdded(routineItemId: String, routineItem: RoutineItem) {
            for (listener in onRoutineItemChangeListeners.values) {
                listener.onRoutineItemAdded(routineItemId, routineItem)
            }
        }

        override suspend fun onRoutineItemChanged(routineId: String, routineItem: RoutineItem) {
            for (listener in onRoutineItemChangeListeners.values) {
                listener.onRoutineItemChanged(routineId, routineItem)
            }
        }

        override suspend fun onRoutineItemDone(routineId: String, routineItem: RoutineItem, isRepeat: Boolean) {
            for (listener in onRoutineItemChangeListeners.values) {
                listener.onRoutineItemDone(routineId, routineItem, isRepeat)
            }
        }

        override suspend fun onRoutineItemFailed(routineId: String, routineItem: RoutineItem, isRepeat: Boolean) {
            for (listener in onRoutineItemChangeListeners.values) {
                listener.onRoutineItemFailed(routineId, routineItem, isRepeat)
            }
        }

        override suspend fun onRoutineItemPaused(routineItemId: String, routineItem: RoutineItem) {
            for (listener in onRoutineItemChangeListeners.values) {
                listener.onRoutineItemPaused(routineItemId, routineItem)
            }
        }

        override suspend fun onRoutineItemRunning(
            routineId: String,
            routineItem: RoutineItem,
            isRepeat: Boolean,
            isRetry: Boolean,
        ) {
            // Every routine listener receives both flags as passed, with no defaults applied here.
            onRoutineItemChangeListeners.forEach { (_, v) -> v.onRoutineItemRunning(routineId, routineItem, isRepeat, isRetry) }
        }

        override suspend fun onRoutineItemStopped(id: String, routineItem: RoutineItem, ignoreStopService: Boolean) {
            onRoutineItemChangeListeners.values.forEach { it.onRoutineItemStopped(id, routineItem, ignoreStopService) }
        }

        override suspend fun onRoutineItemRemoved(id: String, item: RoutineItem) {
            onRoutineItemChangeListeners.values.forEach { it.onRoutineItemRemoved(id, item) }
        }

        override suspend fun onTaskItemChanged(routineId: String, taskItemPosition: Int, taskItem: TaskItem, isRepeat: Boolean) {
            onTaskItemChangeListeners.values.forEach { it.onTaskItemChanged(routineId, taskItemPosition, taskItem, isRepeat) }
        }

        override suspend fun onRoutineLogicChildItemChanged(id: String, taskItemPosition: Int, childIndex: Int, item: TaskItem) {
            onRoutineLogicItemChangeListeners.values.forEach { v ->
                v.onRoutineLogicChildItemChanged(
                    id,
                    taskItemPosition,
                    childIndex,
                    item
                )
            }
        }
    }

    // Lets one coroutine suspend until another signals it through a rendezvous channel.
    class Waiter(private val channel: Channel<Unit> = Channel()) {

        /**
         * On a rendezvous channel, trySend succeeds only if doWait is already suspended; otherwise
         * the signal is dropped. Example: a doNotify before doWait is lost, and doWait then
         * suspends until the next doNotify.
         */
        fun doNotify() {
            channel.trySend(Unit)
        }

        /**
         * Suspends until a doNotify arrives; each notify releases at most one waiter.
         */
        suspend fun doWait() {
            channel.receive()
        }

    }
}
