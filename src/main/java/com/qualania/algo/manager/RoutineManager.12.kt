package com.qualania.algo.manager

import android.content.Context
import android.os.Build
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.qualania.algo.model.RepositoryDeserializer
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiActionItem
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiItem
import com.qualania.algo.model.routine.task.notification.vibrate.VibrateActionItem
import com.qualania.algo.model.routine.task.notification.vibrate.VibrateItem
import com.qualania.algo.model.routine.task.screen.screenbrightness.ScreenBrightnessActionItem
import com.qualania.algo.model.routine.task.screen.screenbrightness.ScreenBrightnessItem
import com.qualania.algo.model.routine.task.screen.screenkeepon.ScreenKeepOnActionItem
import com.qualania.algo.model.routine.task.screen.screenkeepon.ScreenKeepOnItem
import com.qualania.algo.model.routine.task.screen.screenofftimeout.ScreenOffTimeoutActionItem
import com.qualania.algo.model.routine.task.screen.screenofftimeout.ScreenOffTimeoutItem
import com.qualania.algo.model.routine.task.screen.screenrotation.ScreenRotationActionItem
import com.qualania.algo.model.routine.task.screen.screenrotation.ScreenRotationItem
import com.qualania.algo.model.routine.task.sound.soundmode.SoundModeActionItem
import com.qualania.algo.model.routine.task.sound.soundmode.SoundModeItem
import com.qualania.algo.model.routine.task.sound.soundvolume.SoundVolumeActionItem
import com.qualania.algo.model.routine.task.sound.soundvolume.SoundVolumeItem
import java.util.TimerTask

/**
 * Being a single object that extends java.util.TimerTask, this one instance can be scheduled only
 * once; scheduling it again, even after cancel, throws IllegalStateException.
 */
object RoutineManager : TimerTask() {

    /**
     * Stays null until set from inside this object, and every action reads it with !!, so running
     * an action before it is set throws.
     */
    var appContext: Context? = null
        private set

    private object Action {

        fun performActionScreenBrightness(routineItemId: String, screenBrightnessActionItem: ScreenBrightnessActionItem) : Boolean {
            when(screenBrightnessActionItem.subType) {
                ScreenBrightnessItem.SubType.MODE_MANUAL -> TaskManager.ScreenBrightness.setBrightnessMode(appContext!!, TaskManager.ScreenBrightness.Mode.MANUAL)
                ScreenBrightnessItem.SubType.MODE_AUTO -> TaskManager.ScreenBrightness.setBrightnessMode(appContext!!, TaskManager.ScreenBrightness.Mode.AUTO)
                // A brightness of -1 or lower skips the setting, but done() is still called below.
                ScreenBrightnessItem.SubType.BRIGHTNESS -> if(screenBrightnessActionItem.brightness > -1) TaskManager.ScreenBrightness.setBrightness(appContext!!, screenBrightnessActionItem.brightness)
                else -> {}
            }

            // The result comes only from done(). It does not depend on whether the setting above
            // ran, so unmatched subtypes are finished the same way.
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
                // A null time skips the setting, but the item is still passed to done().
                ScreenOffTimeoutItem.SubType.TIME -> if(screenOffTimeoutActionItem.timeInMillis != null) TaskManager.ScreenOffTimeout.setScreenOffTimeout(appContext!!, screenOffTimeoutActionItem.timeInMillis!!)
                // ALWAYS_ON passes Int.MAX_VALUE from API 24 (N) on and -1 on older releases.
                ScreenOffTimeoutItem.SubType.ALWAYS_ON -> TaskManager.ScreenOffTimeout.setScreenOffTimeout(appContext!!, if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Int.MAX_VALUE else -1)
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
                // Unlike the time-based actions, volume is not null-checked, so a null volume
                // throws here for every stream type.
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
                // A null duration skips the vibration, but the item is still passed to done().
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

        /**
         * The result of setEnabled picks the outcome: true goes to done(), false goes to fail().
         * Any other subtype counts as success. The method returns whatever done() or fail()
         * returns.
         */
        fun performActionWifi(routineItemId: String, wifiActionItem: WifiActionItem) : Boolean {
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
                // A failed item can still return true here, which ends the action the same way a
                // finished one does.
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

    object ConvertUtils {
        // RoutineItem to Json String
        fun getRoutineItemJson(routineItem: RoutineItem) : String {
            // serializeNulls writes null fields as explicit JSON nulls instead of leaving them
            // out. The same adapter is used for parsing below, so both directions share one
            // format.
            var result: String = GsonBuilder().registerTypeAdapter(RoutineItem::class.java, RepositoryDeserializer()).serializeNulls().create().toJson(routineItem)
            return result
        }

        // Json String to RoutineItem Object
        fun getRoutineItemObject(jsonRoutineItem: String) : RoutineItem? {
            var routineObject: RoutineItem? = null

            // An empty string skips parsing and returns null.
            if(jsonRoutineItem.isNotEmpty()) {
                try {

                    // A fresh Gson is built on every call. Malformed JSON is caught below and
                    // gives null, while other Gson exceptions still reach the caller.
                    routineObject = GsonBuilder().registerTypeAdapter(RoutineItem::class.java, RepositoryDeserializer()).serializeNulls().create().fromJson(jsonRoutineItem, RoutineItem::class.java)

                } catch (exception: JsonSyntaxException) {
                    exception.printStackTrace()
                }
            }
            return routineObject
        }

    }
}
