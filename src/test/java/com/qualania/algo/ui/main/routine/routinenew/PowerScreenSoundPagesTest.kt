/*
 * Builds routines from power, battery, screen and sound tasks through RoutineRun and EditorPages,
 * saves each one so AlgoService listens for its trigger, then sends the matching system broadcast
 * and reads the audio or settings values the actions leave behind. Each test makes two routines in
 * one run. In the first the condition is false, so the routine must end FAILED with the values
 * untouched. In the second the condition holds, so it must end DONE with the action applied. The
 * run is closed in a finally block, so the service and screens are destroyed even when an
 * assertion fails.
 */
package com.qualania.algo.ui.main.routine.routinenew

import android.content.Intent
import android.media.AudioManager
import android.os.BatteryManager
import android.provider.Settings
import android.widget.SeekBar
import com.qualania.algo.R
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.ui.settle
import com.qualania.algo.ui.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PowerScreenSoundPagesTest {
    @After
    fun tearDown() {
        // Koin's global context is stopped after each test, so none outlives the test that started
        // it.
        stopKoin()
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The tests set starting values through this manager and read the routine's results back from
     * it.
     */
    private val audio = app.getSystemService(AudioManager::class.java)
    private val resolver = app.contentResolver

    /**
     * Sets the first SeekBar found, depth first, in the open page's views; the page must still be
     * open, so this runs before done().
     */
    private fun EditorPages.seekTo(progress: Int) {
        find<SeekBar>(page().requireView()).progress = progress
    }

    /** Made on the power, battery and sound pages: USB plugged, battery above 50 %, media volume 3, ringer to vibrate. */
    private fun RoutineRun.usbRoutine(title: String): RoutineItem {
        // Permissions are granted before any add, so a behaviour that needs one opens its own page
        // rather than a permission page.
        val editor = newRoutine().apply { grantAll() }
        // No done() follows this add, because the USB trigger is added without a settings page.
        editor.add(2, R.string.common_task_type_power, R.string.common_sub_type_power_plug_usb_trigger)
        editor.add(2, R.string.common_task_type_battery, R.string.common_sub_type_battery_above_condition)
        // 50 is the threshold for "above": a level of 40 fails it and 60 passes.
        editor.picker(R.id.np_battery_level_ratio, 50)
        editor.done()
        editor.add(5, R.string.common_task_type_sound_volume, R.string.common_sub_type_sound_volume_media_action)
        editor.seekTo(3)
        editor.done()
        editor.add(5, R.string.common_task_type_sound_mode, R.string.common_sub_type_sound_mode_vibrate_action)
        return save(editor, title)
    }

    /** Made on the screen pages: screen on, off-timeout of 2 min 30 s, brightness 120. */
    private fun RoutineRun.screenRoutine(title: String): RoutineItem {
        val editor = newRoutine().apply { grantAll() }
        editor.add(3, R.string.common_task_type_screen_on_off, R.string.common_sub_type_screen_on_off_on_trigger)
        editor.add(3, R.string.common_task_type_screen_off_timeout, R.string.common_sub_type_screen_off_timeout_time_condition)
        editor.picker(R.id.np_screen_off_timeout_time_min, 2)
        editor.picker(R.id.np_screen_off_timeout_time_sec, 30)
        editor.done()
        editor.add(3, R.string.common_task_type_screen_brightness, R.string.common_sub_type_screen_brightness_brightness_action)
        editor.seekTo(120)
        editor.done()
        return save(editor, title)
    }

    /** The phone is plugged by USB at level %: the battery's sticky broadcast, then power-connected. */
    private fun plugUsb(level: Int) {
        // Level 40 over scale 100 gives 40 %. This sticky broadcast is sent before
        // ACTION_POWER_CONNECTED, so the level and the USB plug state are already in place when
        // the trigger's broadcast arrives.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
            .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB))
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        settle()
    }

    /**
     * Uses the same 10 s limit as RoutineRun.awaitDone, but waits for FAILED instead of DONE.
     */
    private fun awaitFailed(routine: RoutineItem) =
        waitUntil("${routine.title} failed", 10000) { routine.state == RoutineItem.State.FAILED }

    @Test
    fun usbChargingAboveHalfBatterySetsMediaVolumeAndVibrate() {
        // The starting values 7 and NORMAL differ from the action's 3 and VIBRATE, so each
        // assertion shows whether the actions ran.
        audio.ringerMode = AudioManager.RINGER_MODE_NORMAL
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0)
        val run = RoutineRun()
        try {
            // at 40 % the battery condition is false: the routine stops there
            val low = run.usbRoutine("USB low")
            // 40 is below the threshold of 50, so the routine stops at the condition and neither
            // action runs.
            plugUsb(40)
            awaitFailed(low)
            assertEquals(listOf(7, AudioManager.RINGER_MODE_NORMAL),
                listOf(audio.getStreamVolume(AudioManager.STREAM_MUSIC), audio.ringerMode))

            val high = run.usbRoutine("USB high")
            // 60 is above 50, so the routine runs through both actions: media volume 3 and the
            // vibrate ringer mode.
            plugUsb(60)
            run.awaitDone(high)
            assertEquals(listOf(3, AudioManager.RINGER_MODE_VIBRATE),
                listOf(audio.getStreamVolume(AudioManager.STREAM_MUSIC), audio.ringerMode))
        } finally {
            run.close()
        }
    }

    @Test
    fun notInVibrateModeStopsInVibrateAndGoesOnInRing() {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0)
        val run = RoutineRun()
        fun notVibrate(title: String): RoutineItem {
            val editor = run.newRoutine().apply { grantAll() }
            editor.add(2, R.string.common_task_type_power, R.string.common_sub_type_power_plug_usb_trigger)
            // Here the condition is on the ringer not being in vibrate, and the volume action
            // comes after it.
            editor.add(5, R.string.common_task_type_sound_mode, R.string.common_sub_type_sound_mode_vibrate_off_condition)
            editor.add(5, R.string.common_task_type_sound_volume, R.string.common_sub_type_sound_volume_media_action)
            editor.seekTo(3)
            editor.done()
            return run.save(editor, title)
        }
        try {
            audio.ringerMode = AudioManager.RINGER_MODE_VIBRATE
            // The plug broadcast is sent only after save has returned, once the routine is RUNNING
            // and the service listens.
            awaitFailed(notVibrate("In vibrate").also { plugUsb(60) })
            assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC))

            audio.ringerMode = AudioManager.RINGER_MODE_NORMAL
            run.awaitDone(notVibrate("In ring").also { plugUsb(60) })
            assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        } finally {
            run.close()
        }
    }

    @Test
    fun screenOnSetsBrightnessIfTheTimeoutIsTwoAndAHalfMinutes() {
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 50)
        // A timeout of 30 000 ms is 30 s, which is not the 2 min 30 s the condition asks for.
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 30_000)
        val run = RoutineRun()
        try {
            val other = run.screenRoutine("30 s")
            app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
            awaitFailed(other)
            assertEquals(50, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS))

            // 150 000 ms is 2 × 60 s + 30 s, matching the pickers set in screenRoutine.
            Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 150_000)
            val equal = run.screenRoutine("2 min 30 s")
            app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
            run.awaitDone(equal)
            assertEquals(120, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS))
        } finally {
            run.close()
        }
    }
}
