package com.qualania.algo.ui.main.routine.routinenew

import android.media.AudioManager
import android.widget.SeekBar
import com.qualania.algo.R
import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.model.routine.task.powerandbattery.battery.BatteryConditionItem
import com.qualania.algo.model.routine.task.powerandbattery.battery.BatteryItem
import com.qualania.algo.model.routine.task.powerandbattery.power.PowerItem
import com.qualania.algo.model.routine.task.powerandbattery.power.PowerTriggerItem
import com.qualania.algo.model.routine.task.screen.screenbrightness.ScreenBrightnessActionItem
import com.qualania.algo.model.routine.task.screen.screenofftimeout.ScreenOffTimeoutConditionItem
import com.qualania.algo.model.routine.task.sound.soundmode.SoundModeActionItem
import com.qualania.algo.model.routine.task.sound.soundmode.SoundModeItem
import com.qualania.algo.model.routine.task.sound.soundvolume.SoundVolumeActionItem
import com.qualania.algo.model.routine.task.sound.soundvolume.SoundVolumeItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PowerScreenSoundPagesTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    private fun EditorPages.seekTo(progress: Int) {
        find<SeekBar>(page().requireView()).progress = progress
    }

    @Test
    fun usbChargingAboveHalfBatterySetsMediaVolumeAndVibrate() {
        val editor = EditorPages().apply { grantAll() }
        editor.add(2, R.string.common_task_type_power, R.string.common_sub_type_power_plug_usb_trigger)
        editor.add(2, R.string.common_task_type_battery, R.string.common_sub_type_battery_above_condition)
        editor.picker(R.id.np_battery_level_ratio, 50)
        editor.done()
        editor.add(5, R.string.common_task_type_sound_volume, R.string.common_sub_type_sound_volume_media_action)
        editor.seekTo(3)
        editor.done()
        editor.add(5, R.string.common_task_type_sound_mode, R.string.common_sub_type_sound_mode_vibrate_action)

        val (power, battery, volume, mode) = editor.tasks
        assertEquals(PowerItem.SubType.USB_PLUG, (power as PowerTriggerItem).subType)
        assertEquals(BatteryItem.SubType.ABOVE, (battery as BatteryConditionItem).subType)
        assertEquals(50, battery.batteryLevelRatio)
        assertEquals(SoundVolumeItem.SubType.MEDIA, (volume as SoundVolumeActionItem).subType)
        assertEquals(3, volume.volume)
        assertEquals(SoundModeItem.SubType.VIBRATE, (mode as SoundModeActionItem).subType)
    }

    @Test
    fun screenOnSetsBrightnessIfTheTimeoutIsTwoAndAHalfMinutes() {
        val editor = EditorPages().apply { grantAll() }
        editor.add(3, R.string.common_task_type_screen_on_off, R.string.common_sub_type_screen_on_off_on_trigger)
        editor.add(3, R.string.common_task_type_screen_off_timeout, R.string.common_sub_type_screen_off_timeout_time_condition)
        editor.picker(R.id.np_screen_off_timeout_time_min, 2)
        editor.picker(R.id.np_screen_off_timeout_time_sec, 30)
        editor.done()
        editor.add(3, R.string.common_task_type_screen_brightness, R.string.common_sub_type_screen_brightness_brightness_action)
        editor.seekTo(120)
        editor.done()

        val tasks: List<TaskItem> = editor.tasks
        assertEquals(150_000, (tasks[1] as ScreenOffTimeoutConditionItem).timeInMillis)
        assertEquals(120, (tasks[2] as ScreenBrightnessActionItem).brightness)
    }
}
