package com.qualania.algo.manager

import android.content.Context
import com.qualania.algo.model.Repository
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.model.routine.task.TaskItem.Type
import com.qualania.algo.model.routine.task.apps.apptoggle.AppToggleActionItem
import com.qualania.algo.model.routine.task.apps.apptoggle.AppToggleConditionItem
import com.qualania.algo.model.routine.task.base.ActionItem
import com.qualania.algo.model.routine.task.base.ConditionItem
import com.qualania.algo.model.routine.task.base.TriggerItem
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothActionItem
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothConditionItem
import com.qualania.algo.model.routine.task.connectivity.mobiledata.MobileDataConditionItem
import com.qualania.algo.model.routine.task.connectivity.mobilehotspot.MobileHotspotActionItem
import com.qualania.algo.model.routine.task.connectivity.mobilehotspot.MobileHotspotConditionItem
import com.qualania.algo.model.routine.task.connectivity.nfc.NfcConditionItem
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiActionItem
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiConditionItem
import com.qualania.algo.model.routine.task.location.location.LocationConditionItem
import com.qualania.algo.model.routine.task.notification.notification.NotificationActionItem
import com.qualania.algo.model.routine.task.notification.vibrate.VibrateActionItem
import com.qualania.algo.model.routine.task.powerandbattery.battery.BatteryConditionItem
import com.qualania.algo.model.routine.task.powerandbattery.power.PowerConditionItem
import com.qualania.algo.model.routine.task.routine.routinecondition.RoutineConditionActionItem
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicConditionItem
import com.qualania.algo.model.routine.task.routine.routinestatus.RoutineStatusActionItem
import com.qualania.algo.model.routine.task.screen.screenbrightness.ScreenBrightnessActionItem
import com.qualania.algo.model.routine.task.screen.screenbrightness.ScreenBrightnessConditionItem
import com.qualania.algo.model.routine.task.screen.screenkeepon.ScreenKeepOnActionItem
import com.qualania.algo.model.routine.task.screen.screenofftimeout.ScreenOffTimeoutActionItem
import com.qualania.algo.model.routine.task.screen.screenofftimeout.ScreenOffTimeoutConditionItem
import com.qualania.algo.model.routine.task.screen.screenrotation.ScreenRotationActionItem
import com.qualania.algo.model.routine.task.screen.screenrotation.ScreenRotationConditionItem
import com.qualania.algo.model.routine.task.sound.soundmode.SoundModeActionItem
import com.qualania.algo.model.routine.task.sound.soundmode.SoundModeConditionItem
import com.qualania.algo.model.routine.task.sound.soundvolume.SoundVolumeActionItem
import com.qualania.algo.model.routine.task.sound.soundvolume.SoundVolumeConditionItem

import java.util.Collections
import java.util.TimerTask

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

object RoutineManager : TimerTask() {

    val TAG: String = RoutineManager::class.java.simpleName

    private var appContext: Context? = null
    private var version: Int? = null

    var routineItems : MutableList<RoutineItem> = Collections.synchronizedList(arrayListOf<RoutineItem>())
    private val routineItemsMutex = Mutex()
    internal val listenerRegistry = ListenerRegistry()
    /**
     * Each listed trigger type starts at zero, so lookups for these keys never return null.
     */
    private val containsWaitingTriggerItemCounts = HashMap<TaskItem.Type, Int>().apply {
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

    private var TASK_ITEM_BETWEEN_DELAY_TIME:Long = 1000

    /**
     * Only values are overwritten and the keys are kept. Setting an existing key is not a
     * structural change, so this does not break the iteration.
     */
    internal fun clearContainsWaitingTriggerItemCounts() {
        containsWaitingTriggerItemCounts.forEach { entry->
            containsWaitingTriggerItemCounts[entry.key] = 0
        }
    }

    fun getAppContext(): Context? {
        return appContext
    }

    // Marks every task item in [from, to] as failed and records each failure in the routine log.
    private suspend fun failTaskItemRange(s:String, r: RoutineItem, from:Int, to:Int) {
        // The range includes both ends, so `to` must be a valid index. When `from` is greater than
        // `to`, nothing is failed.
        for (index in from .. to) {
            val taskItem = r.getTaskItems()[index]
            var isFailTaskItem = false

            when(taskItem) {
                is TriggerItem -> {
                    // Unlike conditions and actions, triggers need the app context to fail. This
                    // throws if the context has not been set.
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

            // Only items whose fail() returned true are reported and logged. Items it refuses, and
            // task items of any other kind, are skipped silently.
            if(isFailTaskItem) {
                // Listener callbacks run on the main thread. The log insert then runs back on the
                // caller's dispatcher.
                withContext(Dispatchers.Main) {
                    DebugLog.d("[fail] $s failTaskItemRange[$index] = $taskItem")
                    listenerRegistry.onTaskItemChanged(TAG_PERFORM_ROUTINE, index, taskItem, Constants.TASK_STATE_FAILED)
                }
                RoutineLogManager.insert(r, taskItem)
            }
        }
    }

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

    private suspend fun performActionItem(s: String, a: ActionItem): Boolean {

        var ret = false
        // Only an action in the READY state is performed. Any other state returns false without
        // dispatching.
        if(a.state != ActionItem.State.READY)
            return ret

        // A type with no branch here returns false, the same result as a failed action.
        when (a.type) {
            Type.WIFI -> ret = Action.performActionWifi(s, a as WifiActionItem)
            Type.BLUETOOTH -> ret = Action.performActionBluetooth(s, a as BluetoothActionItem)
            Type.APP_TOGGLE_ON_OFF -> ret = Action.performActionAppToggle(s, a as AppToggleActionItem)
            Type.MOBILE_HOTSPOT -> ret = Action.performActionMobileHotspot(s, a as MobileHotspotActionItem)

            Type.SCREEN_BRIGHTNESS -> ret = Action.performActionScreenBrightness(s, a as ScreenBrightnessActionItem)
            Type.SCREEN_OFF_TIMEOUT -> ret = Action.performActionScreenOffTimeout(s, a as ScreenOffTimeoutActionItem)
            Type.SCREEN_ROTATION -> ret = Action.performActionScreenRotation(s, a as ScreenRotationActionItem)
            Type.SCREEN_KEEP_ON -> ret = Action.performActionScreenKeepOn(s, a as ScreenKeepOnActionItem)

            Type.SOUND_MODE -> ret = Action.performActionSoundMode(s, a as SoundModeActionItem)
            Type.SOUND_VOLUME -> ret = Action.performActionSoundVolume(s, a as SoundVolumeActionItem)

            Type.NOTIFICATION -> ret = Action.performActionNotification(s, a as NotificationActionItem)
            Type.VIBRATE -> ret = Action.performActionVibrate(s, a as VibrateActionItem)

            Type.ROUTINE_STATUS -> ret = Action.performActionRoutineStatus(s, a as RoutineStatusActionItem)
            Type.ROUTINE_CONDITION -> ret = Action.performActionRoutineCondition(s, a as RoutineConditionActionItem)

            else -> {}
        }

        return ret
    }

    private suspend fun performConditionItem(s: String, index: Int, c: ConditionItem): Boolean {

        var ret = false
        // Only a condition in the READY state is evaluated. Any other state counts as not met.
        if(c.state != ConditionItem.State.READY)
            return ret

        when (c.type) {
            Type.WIFI -> ret = Condition.performConditionWifi(s, c as WifiConditionItem)
            Type.BLUETOOTH -> ret = Condition.performConditionBluetooth(s, c as BluetoothConditionItem)
            Type.MOBILE_DATA -> ret = Condition.performConditionMobileData(s, c as MobileDataConditionItem)
            Type.MOBILE_HOTSPOT -> ret = Condition.performConditionMobileHotspot(s, c as MobileHotspotConditionItem)
            Type.NFC -> ret = Condition.performConditionNfc(s, c as NfcConditionItem)

            // Location, power, battery and routine-logic checks also receive the item's index
            // within the routine.
            Type.LOCATION -> ret = Condition.performConditionLocation(s, index, c as LocationConditionItem)

            Type.POWER -> ret = Condition.performConditionPower(s, index, c as PowerConditionItem)
            Type.BATTERY -> ret = Condition.performConditionBattery(s, index, c as BatteryConditionItem)
            Type.APP_TOGGLE_ON_OFF -> ret = Condition.performConditionAppStatus(s, c as AppToggleConditionItem)

            Type.SCREEN_BRIGHTNESS -> ret = Condition.performConditionScreenBrightness(s, c as ScreenBrightnessConditionItem)
            Type.SCREEN_OFF_TIMEOUT -> ret = Condition.performConditionScreenOffTimeout(s, c as ScreenOffTimeoutConditionItem)
            Type.SCREEN_ROTATION -> ret = Condition.performConditionScreenRotation(s, c as ScreenRotationConditionItem)

            Type.SOUND_MODE -> ret = Condition.performConditionSoundMode(s, c as SoundModeConditionItem)
            Type.SOUND_VOLUME -> ret = Condition.performConditionSoundVolume(s, c as SoundVolumeConditionItem)

            Type.ROUTINE_LOGIC -> ret = Condition.performConditionRoutineLogic(s, index, c as RoutineLogicConditionItem)

            else -> {}
        }

        return ret
    }

}
