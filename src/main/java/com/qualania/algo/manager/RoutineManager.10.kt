package com.qualania.algo.manager

import android.content.Context
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiConditionItem
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiItem
import com.qualania.algo.model.routine.task.sound.soundmode.SoundModeConditionItem
import com.qualania.algo.model.routine.task.sound.soundmode.SoundModeItem
import com.qualania.algo.model.routine.task.sound.soundvolume.SoundVolumeConditionItem
import com.qualania.algo.model.routine.task.sound.soundvolume.SoundVolumeItem
import java.util.TimerTask

/**
 * As a Kotlin object this is one TimerTask instance for the whole process, and java.util.Timer
 * rejects a task that was already scheduled or cancelled, so it can be scheduled only once.
 */
object RoutineManager : TimerTask() {

    private var appContext: Context? = null

    /**
     * Returns null until appContext is assigned. Callers must handle null, unlike the condition
     * checks, which assume it is set.
     */
    fun getAppContext(): Context? {
        return appContext
    }

    internal object Condition {

        /**
         * appContext must be set before any condition is checked, since every branch dereferences
         * it with !!.
         */
        fun performConditionSoundMode(routineItemId: String,
                                      soundModeConditionItem: SoundModeConditionItem): Boolean {
            when (soundModeConditionItem.subType) {
                SoundModeItem.SubType.TRUE_IF_IN_NORMAL_MODE -> {
                    // true_() runs only after the mode test passes, because && short-circuits. If
                    // true_() returns false, control falls through to false_(), so one call can
                    // run both callbacks.
                    if (TaskManager.SoundMode.getMode(appContext!!) == TaskManager.SoundMode.Mode.NORMAL && soundModeConditionItem.true_()) {
                        return true
                    }
                }
                SoundModeItem.SubType.TRUE_IF_NOT_IN_NORMAL_MODE -> {
                    if (TaskManager.SoundMode.getMode(appContext!!) != TaskManager.SoundMode.Mode.NORMAL && soundModeConditionItem.true_()) {
                        return true
                    }
                }
                SoundModeItem.SubType.TRUE_IF_IN_VIBRATE_MODE -> {
                    if (TaskManager.SoundMode.getMode(appContext!!) == TaskManager.SoundMode.Mode.VIBRATE && soundModeConditionItem.true_()) {
                        return true
                    }
                }
                SoundModeItem.SubType.TRUE_IF_NOT_IN_VIBRATE_MODE -> {
                    if (TaskManager.SoundMode.getMode(appContext!!) != TaskManager.SoundMode.Mode.VIBRATE && soundModeConditionItem.true_()) {
                        return true
                    }
                }
                SoundModeItem.SubType.TRUE_IF_IN_SILENT_MODE -> {
                    if (TaskManager.SoundMode.getMode(appContext!!) == TaskManager.SoundMode.Mode.SILENT && soundModeConditionItem.true_()) {
                        return true
                    }
                }
                SoundModeItem.SubType.TRUE_IF_NOT_IN_SILENT_MODE -> {
                    if (TaskManager.SoundMode.getMode(appContext!!) != TaskManager.SoundMode.Mode.SILENT && soundModeConditionItem.true_()) {
                        return true
                    }
                }
                else -> {}
            }

            // Reached when no branch returned true, including subtypes the when does not list. The
            // result of false_() becomes the condition result.
            return soundModeConditionItem.false_()
        }

        /**
         * Each subtype reads one stream volume (media, alarm, ring, notification, system or voice
         * call) once and compares it with the item's volume. Any other subtype goes straight to
         * false_().
         */
        fun performConditionSoundVolume(routineItemId: String,
                                        soundVolumeConditionItem: SoundVolumeConditionItem): Boolean {
            when (soundVolumeConditionItem.subType) {
                SoundVolumeItem.SubType.TRUE_IF_IS_LOWER_VOLUME_THAN_MEDIA -> {
                    // The comparisons are strict. For example, with a media volume of 5 and an
                    // item volume of 7, LOWER passes, HIGHER fails, and at 7 only the SAME
                    // subtypes pass. A null volume throws.
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.MEDIA) < soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.TRUE_IF_IS_HIGHER_VOLUME_THAN_MEDIA -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.MEDIA) > soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                // Both subtypes share this single test: the stream volume must equal the item
                // volume before true_() is reached.
                SoundVolumeItem.SubType.TRUE_IF_IS_SAME_VOLUME_WITH_MEDIA,
                SoundVolumeItem.SubType.FALSE_IF_IS_SAME_VOLUME_WITH_MEDIA -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.MEDIA) == soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.TRUE_IF_IS_NOT_SAME_VOLUME_WITH_MEDIA -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.MEDIA) != soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.TRUE_IF_IS_LOWER_VOLUME_THAN_ALARM -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.ALARM) < soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.TRUE_IF_IS_HIGHER_VOLUME_THAN_ALARM -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.ALARM) > soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.TRUE_IF_IS_SAME_VOLUME_WITH_ALARM,
                SoundVolumeItem.SubType.FALSE_IF_IS_SAME_VOLUME_WITH_ALARM -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.ALARM) == soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.TRUE_IF_IS_NOT_SAME_VOLUME_WITH_ALARM -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.ALARM) != soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.TRUE_IF_IS_LOWER_VOLUME_THAN_RING -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.RING) < soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.TRUE_IF_IS_HIGHER_VOLUME_THAN_RING -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.RING) > soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.TRUE_IF_IS_SAME_VOLUME_WITH_RING,
                SoundVolumeItem.SubType.FALSE_IF_IS_SAME_VOLUME_WITH_RING -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.RING) == soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.TRUE_IF_IS_NOT_SAME_VOLUME_WITH_RING -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.RING) != soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.TRUE_IF_IS_LOWER_VOLUME_THAN_NOTIFICATION -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.NOTIFICATION) < soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.TRUE_IF_IS_HIGHER_VOLUME_THAN_NOTIFICATION -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.NOTIFICATION) > soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.TRUE_IF_IS_SAME_VOLUME_WITH_NOTIFICATION,
                SoundVolumeItem.SubType.FALSE_IF_IS_SAME_VOLUME_WITH_NOTIFICATION -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.NOTIFICATION) == soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.TRUE_IF_IS_NOT_SAME_VOLUME_WITH_NOTIFICATION -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.NOTIFICATION) != soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.TRUE_IF_IS_LOWER_VOLUME_THAN_SYSTEM -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.SYSTEM) < soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.TRUE_IF_IS_HIGHER_VOLUME_THAN_SYSTEM -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.SYSTEM) > soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.TRUE_IF_IS_SAME_VOLUME_WITH_SYSTEM,
                SoundVolumeItem.SubType.FALSE_IF_IS_SAME_VOLUME_WITH_SYSTEM -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.SYSTEM) == soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.TRUE_IF_IS_NOT_SAME_VOLUME_WITH_SYSTEM -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.SYSTEM) != soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.TRUE_IF_IS_LOWER_VOLUME_THAN_VOICE_CALL -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.VOICE_CALL) < soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.TRUE_IF_IS_HIGHER_VOLUME_THAN_VOICE_CALL -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.VOICE_CALL) > soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.TRUE_IF_IS_SAME_VOLUME_WITH_VOICE_CALL,
                SoundVolumeItem.SubType.FALSE_IF_IS_SAME_VOLUME_WITH_VOICE_CALL -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.VOICE_CALL) == soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                SoundVolumeItem.SubType.TRUE_IF_IS_NOT_SAME_VOLUME_WITH_VOICE_CALL -> {
                    if (TaskManager.SoundVolume.getStreamVolume(appContext!!, TaskManager.SoundVolume.Type.VOICE_CALL) != soundVolumeConditionItem.volume!! && soundVolumeConditionItem.true_()) {
                        return true
                    }
                }
                else -> {}
            }

            // Also reached when a matching comparison succeeded but true_() returned false.
            return soundVolumeConditionItem.false_()
        }


        /**
         * Each branch reads the Wi-Fi state afresh, so the result reflects the moment of the call.
         * An unlisted subtype goes straight to false_().
         */
        fun performConditionWifi(routineItemId: String,
                                 wifiConditionItem: WifiConditionItem): Boolean {
            when (wifiConditionItem.subType) {
                WifiItem.SubType.TRUE_IF_TURNED_ON -> {
                    val state = TaskManager.Wifi.getState(appContext!!)
                    // ENABLING counts as turned on, whether or not a network is connected.
                    if ((state == TaskManager.Wifi.State.ENABLING || state == TaskManager.Wifi.State.ENABLED_DISCONNECTED || state == TaskManager.Wifi.State.ENABLED_CONNECTED) && wifiConditionItem.true_()) {
                        return true
                    }
                }
                WifiItem.SubType.TRUE_IF_TURNED_OFF -> {
                    val state = TaskManager.Wifi.getState(appContext!!)
                    // DISABLING already counts as turned off.
                    if ((state == TaskManager.Wifi.State.DISABLING || state == TaskManager.Wifi.State.DISABLED) && wifiConditionItem.true_()) {
                        return true
                    }
                }
                WifiItem.SubType.TRUE_IF_CONNECTING -> {
                    // This subtype passes only in the ENABLED_CONNECTED state.
                    if (TaskManager.Wifi.getState(appContext!!) == TaskManager.Wifi.State.ENABLED_CONNECTED && wifiConditionItem.true_()) {
                        return true
                    }
                }
                WifiItem.SubType.TRUE_IF_DISCONNECTING -> {
                    // This subtype passes only in the ENABLED_DISCONNECTED state.
                    if (TaskManager.Wifi.getState(appContext!!) == TaskManager.Wifi.State.ENABLED_DISCONNECTED && wifiConditionItem.true_()) {
                        return true
                    }
                }
                WifiItem.SubType.TRUE_IF_CONNECTED_WIFI_SSID_IS_ITEM_SSID -> {
                    // The SSID is read only in ENABLED_CONNECTED, so it is never compared while
                    // disconnected or during a state change.
                    if (TaskManager.Wifi.getState(appContext!!) == TaskManager.Wifi.State.ENABLED_CONNECTED) {
                        // Unlike the negated case, a null connectedSsid is compared as is and
                        // never throws.
                        if (TaskManager.Wifi.getConnectedSsid(appContext!!) == wifiConditionItem.connectedSsid && wifiConditionItem.true_()) {
                            return true
                        }
                    }
                }
                WifiItem.SubType.TRUE_IF_CONNECTED_WIFI_SSID_IS_NOT_ITEM_SSID -> {
                    if (TaskManager.Wifi.getState(appContext!!) == TaskManager.Wifi.State.ENABLED_CONNECTED) {
                        // connectedSsid must be non-null here or the !! throws. If the device is
                        // not in ENABLED_CONNECTED, this subtype falls through to false_() rather
                        // than counting as "not the item SSID".
                        if (TaskManager.Wifi.getConnectedSsid(appContext!!) != wifiConditionItem.connectedSsid!! && wifiConditionItem.true_()) {
                            return true
                        }
                    }
                }
                else -> {}
            }

            // The result of false_() is returned for any subtype whose check or true_() did not
            // pass.
            return wifiConditionItem.false_()
        }

        internal object ConditionLocationContants {
            /**
             * 10 * 1000 = 10,000 ms.
             */
            const val REQUEST_LOCATION_TIMEOUT: Long = 10 * 1000  // 10 seconds
        }

        internal object CheckAppOnOffUtils {
            /**
             * 10 * 60 * 1000 = 600,000 ms. The Int product fits easily before widening to Long.
             */
            const val APP_CHECK_DURATION_TIME_IN_MILLIS: Long = 10 * 60 * 1000  // 10 minutes
        }
    }
}
