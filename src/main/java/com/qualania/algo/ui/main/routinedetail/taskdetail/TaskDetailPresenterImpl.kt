/*
 * Turns one stored routine task into what the task detail screen shows, and keeps that screen in
 * step with later edits. loadTaskItem and loadChildTaskItem write the routine id, task index and,
 * for routine-logic children, the child index into the shared draft. They then fetch the task from
 * RoutineManager on Dispatchers.Default, and hand the task plus a title/value row from
 * createDetailItem to the view on Dispatchers.Main. The two RoutineManager change callbacks read
 * the same draft to filter events, so the ids stored by the latest load decide which updates reach
 * the view. registerListener and unregisterListener must be called with the same change type so
 * their listener keys agree.
 */
package com.qualania.algo.ui.main.routinedetail.taskdetail

import android.content.Context

import com.qualania.algo.R
import com.qualania.algo.manager.RoutineManager
import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.model.routine.task.apps.apptoggle.AppToggleActionItem
import com.qualania.algo.model.routine.task.apps.apptoggle.AppToggleConditionItem
import com.qualania.algo.model.routine.task.apps.apptoggle.AppToggleItem
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothConditionItem
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothItem
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothTriggerItem
import com.qualania.algo.model.routine.task.connectivity.headset.HeadsetItem
import com.qualania.algo.model.routine.task.connectivity.mobiledata.MobileDataItem
import com.qualania.algo.model.routine.task.connectivity.mobilehotspot.MobileHotspotItem
import com.qualania.algo.model.routine.task.connectivity.nfc.NfcItem
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiConditionItem
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiItem
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.DateTimeTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.date.DateItem
import com.qualania.algo.model.routine.task.dateandtime.date.DateYearTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.time.TimeHourTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.time.TimeItem
import com.qualania.algo.model.routine.task.dateandtime.timer.TimerItem
import com.qualania.algo.model.routine.task.dateandtime.timer.TimerTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.week.WeekItem
import com.qualania.algo.model.routine.task.dateandtime.week.WeekTriggerItem
import com.qualania.algo.model.routine.task.location.geofence.GeofenceItem
import com.qualania.algo.model.routine.task.location.location.LocationItem
import com.qualania.algo.model.routine.task.notification.notification.NotificationItem
import com.qualania.algo.model.routine.task.notification.vibrate.VibrateActionItem
import com.qualania.algo.model.routine.task.notification.vibrate.VibrateItem
import com.qualania.algo.model.routine.task.powerandbattery.battery.BatteryConditionItem
import com.qualania.algo.model.routine.task.powerandbattery.battery.BatteryItem
import com.qualania.algo.model.routine.task.powerandbattery.battery.BatteryTriggerItem
import com.qualania.algo.model.routine.task.powerandbattery.power.PowerItem
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicConditionItem
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicItem
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicTriggerItem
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
import com.qualania.algo.model.routine.task.screen.screenonoff.ScreenOnOffItem
import com.qualania.algo.model.routine.task.screen.screenrotation.ScreenRotationItem
import com.qualania.algo.model.routine.task.sound.soundmode.SoundModeItem
import com.qualania.algo.model.routine.task.sound.soundvolume.SoundVolumeActionItem
import com.qualania.algo.model.routine.task.sound.soundvolume.SoundVolumeConditionItem
import com.qualania.algo.model.routine.task.sound.soundvolume.SoundVolumeItem
import com.qualania.algo.ui.main.routinedetail.taskdetail.viewitem.TaskDetailViewItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Presenter for one task's detail screen. The draft holds the routine id, task index and child
 * index of the task on screen. The change callbacks below compare against them to decide whether
 * an event belongs to that task.
 */
internal class TaskDetailPresenterImpl(
    private val draft: TaskDetailDraft,
    val view: TaskDetailView
) : TaskDetailPresenter,
    RoutineManager.OnTaskItemChangeListener,
    RoutineManager.OnRoutineLogicItemChangeListener {

    /**
     * Kept in the companion because building the label needs only a Context and the week flags,
     * not any presenter state.
     */
    companion object {

        // Joins the selected weekdays with the separator string
        private fun buildWeekLabel(context: Context, week: WeekTriggerItem.Week): String {
            // Days are appended in a fixed Sunday-to-Saturday order. Each day after the first adds
            // a separator only when the builder already holds text, so the label never starts with
            // a separator. With sun and wed set, the result is the Sunday label, the separator,
            // then the Wednesday label. With no day set, nothing is appended.
            val builder = StringBuilder()

            // The comparison with true means a false flag and a null flag both skip the day.
            if (week.sun == true) {
                builder.append(context.getString(R.string.fragment_task_detail_week_sunday))
            }

            // Sunday needs no separator check because it is always first. Every later day checks
            // the builder first, so any subset of days joins cleanly.
            if (week.mon == true) {
                if (builder.isNotEmpty()) {
                    builder.append(context.getString(R.string.activity_task_detail_week_separator))
                }
                builder.append(context.getString(R.string.fragment_task_detail_week_monday))
            }

            if (week.tue == true) {
                if (builder.isNotEmpty()) {
                    builder.append(context.getString(R.string.activity_task_detail_week_separator))
                }
                builder.append(context.getString(R.string.fragment_task_detail_week_tuesday))
            }

            if (week.wed == true) {
                if (builder.isNotEmpty()) {
                    builder.append(context.getString(R.string.activity_task_detail_week_separator))
                }
                builder.append(context.getString(R.string.fragment_task_detail_week_wednesday))
            }

            if (week.thu == true) {
                if (builder.isNotEmpty()) {
                    builder.append(context.getString(R.string.activity_task_detail_week_separator))
                }
                builder.append(context.getString(R.string.fragment_task_detail_week_thursday))
            }

            if (week.fri == true) {
                if (builder.isNotEmpty()) {
                    builder.append(context.getString(R.string.activity_task_detail_week_separator))
                }
                builder.append(context.getString(R.string.fragment_task_detail_week_friday))
            }

            if (week.sat == true) {
                if (builder.isNotEmpty()) {
                    builder.append(context.getString(R.string.activity_task_detail_week_separator))
                }
                builder.append(context.getString(R.string.fragment_task_detail_week_saturday))
            }

            // Returned as built: one day name with no separator when a single day is set.
            return builder.toString()
        }
    }

    /**
     * Builds the title/value row shown with the task, or returns null when the type has no row. In
     * every branch that returns a row, the title is a fixed string resource for that type. The
     * value is read from the concrete subclass (trigger, condition or action). When that subclass
     * carries no value, or a needed field is null, the row is still returned, holding only the
     * title. Types that return null directly, and subtypes not matched by an inner when, get no
     * row.
     */
    private fun createDetailItem(item: TaskItem): TaskDetailViewItem? {
        when (item) {
            /**
             * AP
             */
            is WifiItem -> {
                // Only the connect and disconnect subtypes get a row. Any other Wi-Fi subtype
                // leaves this branch and reaches the final return null.
                when (item.subType) {
                    WifiItem.SubType.AP_CONNECTION, WifiItem.SubType.AP_DISCONNECTION -> {
                        val title = view.context.getString(R.string.activity_task_detail_wifi_title)
                        // Trigger and condition items each keep their own connectedSsid. Any other
                        // WifiItem subclass gets a title-only row.
                        var itemTitle = when (item) {
                            is WifiTriggerItem -> {
                                item.connectedSsid
                            }
                            is WifiConditionItem -> {
                                item.connectedSsid
                            }
                            else -> {
                                null
                            }
                        }
                        // The row is returned even when the SSID is null, so the view still shows
                        // the Wi-Fi title.
                        return TaskDetailViewItem(title, itemTitle)
                    }
                    else -> {
                    }
                }
            }
            is BluetoothItem -> {
                // Same pattern as Wi-Fi: only device connection and disconnection have a row, and
                // the value is the connected device name.
                when (item.subType) {
                    BluetoothItem.SubType.DEVICE_CONNECTION, BluetoothItem.SubType.DEVICE_DISCONNECTION -> {
                        val title =
                            view.context.getString(R.string.activity_task_detail_bluetooth_title)
                        var itemTitle = when (item) {
                            is BluetoothTriggerItem -> {
                                item.connectedDeviceName
                            }
                            is BluetoothConditionItem -> {
                                item.connectedDeviceName
                            }
                            else -> {
                                null
                            }
                        }
                        return TaskDetailViewItem(title, itemTitle)
                    }
                    else -> {
                    }
                }
            }
            is MobileDataItem -> {
                // Returning null right away means the view receives the task with no detail row.
                // The same holds for the other types below that return null.
                return null
            }
            is MobileHotspotItem -> {
                return null
            }
            is NfcItem -> {
                return null
            }
            is HeadsetItem -> {
                return null
            }
            is LocationItem -> {
                return null
            }
            is GeofenceItem -> {
                return null
            }
            is PowerItem -> {
                return null
            }
            /**
             * POWER AND BATTERY
             */
            is BatteryItem -> {
                // BELOW, EQUALS and ABOVE share one row. The comparison kind is not part of the
                // row, only the level.
                when (item.subType) {
                    BatteryItem.SubType.BELOW, BatteryItem.SubType.EQUALS, BatteryItem.SubType.ABOVE -> {
                        val title =
                            view.context.getString(R.string.activity_task_detail_battery_title)
                        val ratio = when (item) {
                            is BatteryTriggerItem -> {
                                item.batteryLevelRatio
                            }
                            is BatteryConditionItem -> {
                                item.batteryLevelRatio
                            }
                            else -> {
                                null
                            }
                        }

                        // The ratio is passed to the battery format resource. When the ratio is
                        // null, let is skipped and the value stays null instead of formatting a
                        // placeholder.
                        val itemTitle =
                            ratio?.let {
                                view.context.getString(
                                    R.string.activity_task_detail_battery_format,
                                    it
                                )
                            }

                        return TaskDetailViewItem(title, itemTitle)
                    }
                    else -> {
                    }
                }
            }
            /**
             * SCREEN
             */
            is ScreenBrightnessItem -> {
                // All three brightness subtypes, the two comparisons and the exact value, share
                // one row.
                when (item.subType) {
                    ScreenBrightnessItem.SubType.BRIGHTNESS_BELOW,
                    ScreenBrightnessItem.SubType.BRIGHTNESS_ABOVE,
                    ScreenBrightnessItem.SubType.BRIGHTNESS -> {
                        val title =
                            view.context.getString(R.string.activity_task_detail_screen_brightness_title)
                        val brightness = when (item) {
                            is ScreenBrightnessActionItem -> {
                                item.brightness
                            }
                            is ScreenBrightnessConditionItem -> {
                                item.brightness
                            }
                            else -> {
                                null
                            }
                        }
                        // Brightness uses its plain toString text, with no format resource.
                        val itemTitle = brightness?.toString()

                        return TaskDetailViewItem(title, itemTitle)
                    }
                    else -> {
                    }
                }
            }
            is ScreenOnOffItem -> {
                return null
            }
            is ScreenOffTimeoutItem -> {
                // Both the condition and the action subclass store the timeout as timeInMillis.
                when (item.subType) {
                    ScreenOffTimeoutItem.SubType.TIME_BELOW,
                    ScreenOffTimeoutItem.SubType.TIME_ABOVE,
                    ScreenOffTimeoutItem.SubType.TIME -> {
                        val title =
                            view.context.getString(R.string.activity_task_detail_screen_off_timeout_title)

                        val time = when (item) {
                            is ScreenOffTimeoutConditionItem -> {
                                item.timeInMillis
                            }
                            is ScreenOffTimeoutActionItem -> {
                                item.timeInMillis
                            }
                            else -> {
                                null
                            }
                        }
                        // Splits milliseconds into minutes and seconds, each taken modulo 60. For
                        // example, 125000 ms gives 125000 / 60000 = 2 minutes, and 125000 / 1000 =
                        // 125, then 125 % 60 = 5 seconds. Whole hours drop out, so 3725000 ms also
                        // shows 2 minutes 5 seconds.
                        val itemTitle =
                            time?.let {
                                view.context.getString(
                                    R.string.activity_task_detail_screen_off_timeout_format,
                                    (it / 60000) % 60,
                                    (it / 1000) % 60
                                )
                            }
                        return TaskDetailViewItem(title, itemTitle)
                    }
                    else -> {
                    }
                }
            }
            is ScreenKeepOnItem -> {
                // Only KEEP_ON_TIME has a row, and only an action item carries the duration.
                when (item.subType) {
                    ScreenKeepOnItem.SubType.KEEP_ON_TIME -> {
                        val title =
                            view.context.getString(R.string.activity_task_detail_screen_keep_on_title)

                        val time = when (item) {
                            is ScreenKeepOnActionItem -> {
                                item.screenKeepOnTimeInMillis
                            }
                            else -> {
                                null
                            }
                        }

                        // Same minute/second split as the screen-off timeout: 90000 ms shows 1
                        // minute and 30 seconds.
                        val itemTitle = time?.let {
                            view.context.getString(
                                R.string.activity_task_detail_screen_keep_on_format,
                                (it / 60000) % 60,
                                (it / 1000) % 60
                            )
                        }
                        return TaskDetailViewItem(title, itemTitle)
                    }
                    else -> {
                    }
                }
                // Reached for any keep-on subtype other than KEEP_ON_TIME.
                return null
            }
            is ScreenRotationItem -> {
                return null
            }

            /**
             * NOTIFICATION
             */
            is NotificationItem -> {
                return null
            }
            is VibrateItem -> {
                // Only the VIBRATE subtype has a row, and only an action item carries its length.
                when (item.subType) {
                    VibrateItem.SubType.VIBRATE -> {
                        val title =
                            view.context.getString(R.string.activity_task_detail_vibrate_title)
                        val vibrateTimeInMillis = when (item) {
                            is VibrateActionItem -> {
                                item.vibrateTimeInMillis
                            }
                            else -> {
                                null
                            }
                        }
                        // Dividing by 1000.0f gives seconds as a float, so 1500 ms becomes 1.5 for
                        // the vibrate format.
                        val itemTitle = vibrateTimeInMillis?.let {
                            view.context.getString(
                                R.string.activity_task_detail_vibrate_format,
                                it / 1000.0f
                            )
                        }
                        return TaskDetailViewItem(title, itemTitle)
                    }
                }
                // Reached for every vibrate subtype other than VIBRATE.
                return null
            }

            /**
             * SOUND
             */
            is SoundModeItem -> {
                return null
            }
            is SoundVolumeItem -> {
                // Every stream (media, alarm, ring, notification, system and voice call) maps to
                // the same row in its below, above and exact forms. Neither the stream nor the
                // comparison appears in the row, only the volume.
                when (item.subType) {
                    SoundVolumeItem.SubType.MEDIA_BELOW, SoundVolumeItem.SubType.MEDIA_ABOVE, SoundVolumeItem.SubType.MEDIA,
                    SoundVolumeItem.SubType.ALARM_BELOW, SoundVolumeItem.SubType.ALARM_ABOVE, SoundVolumeItem.SubType.ALARM,
                    SoundVolumeItem.SubType.RING_BELOW, SoundVolumeItem.SubType.RING_ABOVE, SoundVolumeItem.SubType.RING,
                    SoundVolumeItem.SubType.NOTIFICATION_BELOW, SoundVolumeItem.SubType.NOTIFICATION_ABOVE, SoundVolumeItem.SubType.NOTIFICATION,
                    SoundVolumeItem.SubType.SYSTEM_BELOW, SoundVolumeItem.SubType.SYSTEM_ABOVE, SoundVolumeItem.SubType.SYSTEM,
                    SoundVolumeItem.SubType.VOICE_CALL_BELOW, SoundVolumeItem.SubType.VOICE_CALL_ABOVE, SoundVolumeItem.SubType.VOICE_CALL -> {
                        val title =
                            view.context.getString(R.string.activity_task_detail_sound_volume_title)

                        // Condition and action items show their volume as plain toString text. Any
                        // other subclass gets a title-only row.
                        val itemTitle = when (item) {
                            is SoundVolumeConditionItem -> {
                                item.volume.toString()
                            }
                            is SoundVolumeActionItem -> {
                                item.volume.toString()
                            }
                            else -> {
                                null
                            }
                        }

                        return TaskDetailViewItem(title, itemTitle)
                    }
                    else -> {
                    }
                }
            }
            /**
             * APP
             */
            is AppToggleItem -> {
                // ENABLE and DISABLE share a row that shows the app name held by the condition or
                // action item.
                when (item.subType) {
                    AppToggleItem.SubType.ENABLE, AppToggleItem.SubType.DISABLE -> {
                        val title =
                            view.context.getString(R.string.activity_task_detail_app_toggle_title)
                        val itemTitle = when (item) {
                            is AppToggleConditionItem -> {
                                item.appName
                            }
                            is AppToggleActionItem -> {
                                item.appName
                            }
                            else -> {
                                null
                            }
                        }
                        return TaskDetailViewItem(title, itemTitle)
                    }
                }
            }
            /**
             * DATE AND TIME
             */
            is TimeItem -> {
                // Only the HOUR subtype has a row. Other subtypes reach the return null after this
                // when.
                when (item.subType) {
                    TimeItem.SubType.HOUR -> {
                        val title =
                            view.context.getString(R.string.activity_task_detail_time_title)
                        var hour: Int? = null
                        var min: Int? = null
                        var sec: Int? = null
                        // Only TimeHourTriggerItem supplies a time. Its time must be a
                        // DateTimeTriggerItem.Time, or each cast throws.
                        if (item is TimeHourTriggerItem) {
                            hour =
                                (item.time as DateTimeTriggerItem.Time).hour
                            min =
                                (item.time as DateTimeTriggerItem.Time).min
                            sec =
                                (item.time as DateTimeTriggerItem.Time).sec
                        }
                        // All three parts must be non-null before formatting. If any is missing,
                        // the row keeps its title with no value. For example, hour 7, min 5 and
                        // sec 0 go into the time format in that order.
                        val itemTitle =
                            if (hour != null && min != null && sec != null) {
                                view.context.getString(
                                    R.string.activity_task_detail_time_format,
                                    hour,
                                    min,
                                    sec
                                )
                            } else {
                                null
                            }

                        return TaskDetailViewItem(title, itemTitle)
                    }
                    else -> {
                    }
                }
                return null
            }
            is WeekItem -> {
                // Only the WEEK subtype builds a row. Any other subtype falls to the return null
                // below.
                when (item.subType) {
                    WeekItem.SubType.WEEK -> {
                        val title =
                            view.context.getString(R.string.activity_task_detail_week_title)
                        var week: WeekTriggerItem.Week? = null
                        var hour: Int? = null
                        var min: Int? = null
                        var sec: Int? = null
                        // A WeekTriggerItem must hold a WeekTriggerItem.WeekTime, because every
                        // field read casts to it.
                        if (item is WeekTriggerItem) {
                            week =
                                (item.time as WeekTriggerItem.WeekTime).week
                            hour =
                                (item.time as WeekTriggerItem.WeekTime).hour
                            min =
                                (item.time as WeekTriggerItem.WeekTime).min
                            sec =
                                (item.time as WeekTriggerItem.WeekTime).sec
                        }
                        // The day list from buildWeekLabel is the first format argument, followed
                        // by hour, min and sec. A week with no day flag set still formats, just
                        // with no day names.
                        val itemTitle = if (week != null && hour != null && min != null && sec != null) {
                            view.context.getString(
                                R.string.activity_task_detail_week_format,
                                buildWeekLabel(view.context, week),
                                hour,
                                min,
                                sec
                            )
                        } else {
                            null
                        }

                        return TaskDetailViewItem(title, itemTitle)
                    }
                }
                return null

            }
            is DateItem -> {
                // Only the YEAR subtype has a row, and only DateYearTriggerItem supplies its
                // fields.
                when (item.subType) {
                    DateItem.SubType.YEAR -> {
                        val title =
                            view.context.getString(R.string.activity_task_detail_date_title)
                        var year: Int? = null
                        var month: Int? = null
                        var date: Int? = null
                        var hour: Int? = null
                        var min: Int? = null
                        var sec: Int? = null

                        // The time must be a DateYearTriggerItem.YearTime. Year, month and date
                        // are passed to the format exactly as stored, with no offset applied.
                        if (item is DateYearTriggerItem) {
                            year =
                                (item.time as DateYearTriggerItem.YearTime).year
                            month =
                                (item.time as DateYearTriggerItem.YearTime).month
                            date =
                                (item.time as DateYearTriggerItem.YearTime).date
                            hour =
                                (item.time as DateYearTriggerItem.YearTime).hour
                            min =
                                (item.time as DateYearTriggerItem.YearTime).min
                            sec =
                                (item.time as DateYearTriggerItem.YearTime).sec
                        }
                        // All six fields must be non-null to format the date. Otherwise the row
                        // shows the date title alone.
                        val itemTitle =
                            if (year != null && month != null && date != null && hour != null && min != null && sec != null) {
                                view.context.getString(
                                    R.string.activity_task_detail_date_format,
                                    year,
                                    month,
                                    date,
                                    hour,
                                    min,
                                    sec
                                )
                            } else {
                                null
                            }
                        return TaskDetailViewItem(title, itemTitle)
                    }
                    else -> {
                    }
                }
                return null
            }
            is TimerItem -> {
                // Only the TIMER subtype has a row. Any other subtype reaches the return null
                // below.
                when (item.subType) {
                    TimerItem.SubType.TIMER -> {
                        val title =
                            view.context.getString(R.string.activity_task_detail_timer_title)
                        var hour: Int? = null
                        var min: Int? = null
                        var sec: Int? = null
                        // A TimerTriggerItem's time is read as TimerTriggerItem.CountTime, and the
                        // cast throws for any other time type.
                        if (item is TimerTriggerItem) {
                            hour =
                                (item.time as TimerTriggerItem.CountTime).hour
                            min =
                                (item.time as TimerTriggerItem.CountTime).min
                            sec =
                                (item.time as TimerTriggerItem.CountTime).sec
                        }
                        val itemTitle =
                            if (hour != null && min != null && sec != null) {
                                view.context.getString(
                                    R.string.activity_task_detail_timer_format,
                                    hour,
                                    min,
                                    sec
                                )
                            } else {
                                null
                            }
                        return TaskDetailViewItem(title, itemTitle)
                    }
                }
                return null
            }

            /**
             * ROUTINE
             */
            is RoutineLogicItem -> {
                return null
            }
            is RoutineStatusItem -> {
                // Unlike the other branches, there is no subtype check, so every RoutineStatusItem
                // gets a row. Only an action item supplies the target routine's title as the
                // value.
                val title =
                    view.context.getString(R.string.activity_task_detail_routine_status_title)

                val itemTitle = when (item) {
                    is RoutineStatusActionItem -> {
                        item.targetRoutineItemTitle
                    }
                    else -> {
                        null
                    }
                }

                return TaskDetailViewItem(title, itemTitle)
            }
            is RoutineMoveItem -> {
                return null
            }
        }

        // Fallback for Wi-Fi, Bluetooth, battery, brightness, screen-off timeout, sound volume and
        // app toggle subtypes that no inner when matched.
        return null
    }

    /**
     * Shows one child of a routine-logic task. The task at taskIndex must be a
     * RoutineLogicTriggerItem or a RoutineLogicConditionItem, and childIndex selects from its
     * triggerItems or conditionItems.
     */
    override suspend fun loadChildTaskItem(routineId: String, taskIndex: Int, childIndex: Int) {
        withContext(Dispatchers.Default) {
            // The draft is written before the lookup, so the change callbacks filter on these ids
            // even when the routine is missing and nothing is shown.
            draft.routineId = routineId
            draft.taskIndex = taskIndex
            draft.childIndex = childIndex

            // A routine id unknown to RoutineManager ends the load without any view call.
            val routineItem = RoutineManager.getRoutineItem(routineId) ?: return@withContext

            // taskIndex must be within taskItems and the element must be a TaskItem. Otherwise the
            // indexing or the cast throws inside this coroutine.
            val taskItem = routineItem.taskItems[taskIndex] as TaskItem

            // A task of any other type shows nothing here. Plain tasks go through loadTaskItem
            // instead.
            if (taskItem.type == TaskItem.Type.ROUTINE_LOGIC) {
                val item =
                    if (taskItem is RoutineLogicTriggerItem) {
                        taskItem.triggerItems[childIndex] as TaskItem
                    } else if (taskItem is RoutineLogicConditionItem) {
                        taskItem.conditionItems[childIndex] as TaskItem
                    } else {
                        null
                    }

                // A ROUTINE_LOGIC task that is neither the trigger nor the condition subclass
                // leaves item null, and the view is not called.
                if (item != null) {
                    // The view is updated on Main. createDetailItem runs there too, because it is
                    // evaluated inside this block and reads view.context.
                    withContext(Dispatchers.Main) {
                        view.showTaskItemActions(item, createDetailItem(item))
                    }
                }
            }
        }
    }

    /**
     * Each change type registers under its own key, so both listeners can be active at once. The
     * keys are built from the TaskDetailPresenter interface name, so every instance of this
     * presenter uses the same strings.
     */
    override fun registerListener(type: TaskDetailChangeType) {
        when (type) {
            TaskDetailChangeType.TASK_ITEM_CHANGE -> {
                RoutineManager.registerTaskItemChangeListener(
                    TaskDetailPresenter::class.java.simpleName,
                    this
                )
            }
            TaskDetailChangeType.ROUTINE_LOGIC_CHILD_ITEM_CHANGE -> {
                // Appending the enum name keeps this key distinct from the TASK_ITEM_CHANGE key.
                RoutineManager.registerRoutineLogicChildItemChangeListener(
                    TaskDetailPresenter::class.java.simpleName + TaskDetailChangeType.ROUTINE_LOGIC_CHILD_ITEM_CHANGE.name,
                    this
                )
            }
        }
    }

    /**
     * Refreshes only when the routine id, task index and child index all match the ones stored by
     * loadChildTaskItem. The item goes to showTaskItem directly, without building a detail
     * row.
     */
    override suspend fun onRoutineLogicChildItemChanged(
        routineId: String,
        taskIndex: Int,
        childIndex: Int,
        taskItem: TaskItem
    ) {
        if (draft.routineId == routineId &&
            draft.taskIndex == taskIndex &&
            draft.childIndex == childIndex
        ) {
            view.showTaskItem(taskItem)
        }
    }

    /**
     * Matches on routine id and task index only. The draft's childIndex and the changed flag are
     * not checked, so any update to the task at that index reaches showTaskItem, and no detail row
     * is rebuilt.
     */
    override suspend fun onTaskItemChanged(
        routineId: String,
        taskIndex: Int,
        taskItem: TaskItem,
        changed: Boolean
    ) {
        if (draft.routineId == routineId &&
            draft.taskIndex == taskIndex
        ) {
            view.showTaskItem(taskItem)
        }
    }

    /**
     * Records the routine id and task index used by onTaskItemChanged, then shows the task with
     * its detail row. It follows the same threading as loadChildTaskItem: lookup on
     * Default, view on Main.
     */
    override suspend fun loadTaskItem(routineId: String, taskIndex: Int) {
        withContext(Dispatchers.Default) {
            draft.routineId = routineId
            draft.taskIndex = taskIndex

            // If the routine is missing, the load ends after the draft is written, and no view
            // call happens.
            val routineItem = RoutineManager.getRoutineItem(routineId) ?: return@withContext

            // taskIndex must be in range, and the element must be a TaskItem for the cast to
            // succeed.
            val item = routineItem.taskItems[taskIndex] as TaskItem

            withContext(Dispatchers.Main) {
                view.showTaskItemActions(item, createDetailItem(item))
            }
        }
    }

    /**
     * Builds exactly the keys used by registerListener, so the same RoutineManager entry is
     * addressed for each change type.
     */
    override fun unregisterListener(type: TaskDetailChangeType) {
        when (type) {
            TaskDetailChangeType.TASK_ITEM_CHANGE -> {
                RoutineManager.unregisterListener(TaskDetailPresenter::class.java.simpleName)
            }
            TaskDetailChangeType.ROUTINE_LOGIC_CHILD_ITEM_CHANGE -> {
                RoutineManager.unregisterListener(TaskDetailPresenter::class.java.simpleName + TaskDetailChangeType.ROUTINE_LOGIC_CHILD_ITEM_CHANGE.name)
            }
        }

    }

    /**
     * No setup happens on start. The screen is filled only through loadTaskItem or
     * loadChildTaskItem.
     */
    override fun start() {
    }
}
