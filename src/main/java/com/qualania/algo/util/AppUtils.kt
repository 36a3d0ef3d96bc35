/*
 * Gathers the app's shared helpers in one object: where the routine repository JSON lives, how
 * routine and task states become colours and strings, how a task's type, sub type and behaviour
 * names become string, icon and background resources, which tasks have a detail screen, how the
 * service and item notifications are built, and how the service-restart alarm is armed and
 * cancelled. Most lookups are plain maps from enum names to resource ids. Task names are found by
 * building R.string field names and reading them by reflection. The only stored state is the
 * PendingIntent flag, chosen once from the SDK level. Each notification builder registers its
 * channel before building, and the alarm can only be cancelled with the request code it was armed
 * with.
 */
package com.qualania.algo.util

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.qualania.algo.R
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.receiver.UndeadServiceAlarmReceiver
import com.qualania.algo.ui.main.MainActivity
import com.qualania.algo.ui.main.routinedetail.RoutineDetailActivity
import java.io.File

object AppUtils {

    // Repository files: the routine list as JSON in the app's own files folder. The legacy file
    // holds the older form, a bare array of routines.

    fun getRepositoryPath(context: Context): String = File(context.filesDir, "repository.json").path

    /**
     * Both paths are only built from filesDir here; neither file is created, read or checked for
     * existence.
     */
    fun getRepositoryPathLegacy(context: Context): String = File(context.filesDir, "routine_items.json").path

    // States as the lists show them: a routine card's colour and text, a task's text. Task states
    // are the names of the TriggerItem / ConditionItem / ActionItem State constants.

    @ColorInt
    fun getRoutineItemStateColor(context: Context, routineItem: RoutineItem): Int =
        ContextCompat.getColor(context, when (routineItem.state) {
            RoutineItem.State.RUNNING -> R.color.status_running
            RoutineItem.State.PAUSED -> R.color.orange
            RoutineItem.State.STOPPED -> R.color.primary
            RoutineItem.State.DONE -> R.color.status_done
            // FAILED and ERROR share red. This is a when expression with no else branch, so it
            // must cover every State constant, and a new State will not compile until it has a
            // colour here.
            RoutineItem.State.FAILED, RoutineItem.State.ERROR -> R.color.red
        })

    /**
     * Goes through the enum constant's name, so the text depends on that name matching a key in
     * getStateTextRes. ERROR is not listed there and falls to common_state_error.
     */
    fun getItemStateText(context: Context, routineItem: RoutineItem): String =
        context.getString(getStateTextRes(routineItem.state.name))

    /**
     * The task's stateString feeds the same name-based lookup as routine states.
     */
    fun getItemStateText(context: Context, taskItem: TaskItem): String =
        getTaskItemStateText(context, taskItem.behaviorType.name, taskItem.stateString)

    fun getTaskItemStateText(context: Context, behaviorType: String, state: String): String =
        context.getString(getStateTextRes(state))

    /**
     * Matches exact upper-case names only. A name in any other case, such as "Running", or any
     * unlisted name gets common_state_error rather than failing.
     */
    @StringRes
    private fun getStateTextRes(state: String): Int = when (state) {
        "RUNNING" -> R.string.common_state_running
        "PAUSED" -> R.string.common_state_paused
        "STOPPED" -> R.string.common_state_stopped
        "DONE" -> R.string.common_state_done
        "FAILED" -> R.string.common_state_failed
        "READY" -> R.string.common_state_ready
        "WAITING" -> R.string.common_state_waiting
        "DISABLED" -> R.string.common_state_disabled
        "INCOMPLETE" -> R.string.common_state_incomplete
        "CHECKING_CONDITION" -> R.string.common_state_checking_condition
        "TRUE" -> R.string.common_state_true
        "FALSE" -> R.string.common_state_false
        else -> R.string.common_state_error
    }

    // Task names, icons and markers by the names of TaskItem.Type, TaskItem.BehaviorType and the
    // item's SubType. A name is the pair (type name, task name); the task name is the string
    // common_sub_type_<type>_<sub type>_<behaviour type> (the sub type or behaviour part left out
    // where the strings have none), else the type name.

    fun getTaskItemName(taskItem: TaskItem): Pair<Int, Int> =
        getTaskItemName(taskItem.type.name, taskItem.behaviorType.name, taskItem.subTypeString)

    /**
     * Example: type GOOGLE_GEOFENCING gives typeKey "geofence", while ROUTINE_LOGIC gives "logic".
     * Every other type is just lower-cased, so WIFI gives "wifi".
     */
    fun getTaskItemName(type: String, behaviorType: String, subType: String): Pair<Int, Int> {
        val typeKey = when (type) {
            "ROUTINE_LOGIC" -> "logic"
            "GEOFENCING", "GOOGLE_GEOFENCING" -> "geofence"
            else -> type.lowercase()
        }
        // First tries common_task_type_ plus the full lower-cased type, then the typeKey form; for
        // GOOGLE_GEOFENCING that is common_task_type_google_geofencing, then
        // common_task_type_geofence. If neither field exists, the !! throws, so every type needs
        // one of these strings.
        val typeName = stringRes("common_task_type_" + type.lowercase()) ?: stringRes("common_task_type_$typeKey")!!
        // The listed sub types swap the two halves around their first underscore before
        // lower-casing: USB_PLUG becomes "plug_usb", WIRELESS_UNPLUG becomes "unplug_wireless" and
        // TAG_PUBLIC becomes "public_tag". Any other sub type is only lower-cased.
        val subKey = when (subType) {
            "AC_PLUG", "USB_PLUG", "WIRELESS_PLUG", "AC_UNPLUG", "USB_UNPLUG", "WIRELESS_UNPLUG", "TAG_PUBLIC", "TAG_PRIVATE" ->
                subType.substringAfter('_') + "_" + subType.substringBefore('_')
            else -> subType
        }.lowercase()
        val behavior = behaviorType.lowercase()
        // Candidates run from most to least specific. For WIFI, AP_CONNECTION and TRIGGER the
        // order is common_sub_type_wifi_ap_connection_trigger, then
        // common_sub_type_wifi_ap_connection, then common_sub_type_wifi_trigger. The first one
        // that exists wins; if none does, the type name is used.
        val name = listOf("${typeKey}_${subKey}_$behavior", "${typeKey}_$subKey", "${typeKey}_$behavior")
            .firstNotNullOfOrNull { stringRes("common_sub_type_$it") } ?: typeName
        // Both members are string resource ids, and the second equals the first when no sub-type
        // string matched.
        return Pair(typeName, name)
    }

    /**
     * Reads a static field of the generated R.string class by name, at the cost of one reflective
     * lookup per call. Only a missing field is turned into null; any other reflection error
     * propagates to the caller.
     */
    private fun stringRes(name: String): Int? =
        try {
            // getInt(null) works because R.string fields are static, so no instance is needed.
            R.string::class.java.getField(name).getInt(null)
        } catch (e: NoSuchFieldException) {
            null
        }

    @DrawableRes
    fun getIconResByType(type: TaskItem.Type): Int = getIconResByType(type.name)

    /**
     * Accepts plain strings so callers can pass names that are not TaskItem.Type constants, such
     * as ROUTINE_CONDITION. Any unlisted name, ROUTINE_STATUS among them, gets the routine status
     * icon.
     */
    @DrawableRes
    fun getIconResByType(type: String): Int = when (type) {
        "WIFI" -> R.drawable.ic_task_type_wifi_black_24px
        "BLUETOOTH" -> R.drawable.ic_task_type_bluetooth_black_24px
        "MOBILE_DATA", "MOBILE_HOTSPOT" -> R.drawable.ic_task_type_mobile_data_black_24px
        "NFC" -> R.drawable.ic_task_type_nfc_black_24px
        "HEADSET" -> R.drawable.ic_task_type_headset_black_24px
        "LOCATION" -> R.drawable.ic_task_type_location_black_24px
        "GEOFENCING", "GOOGLE_GEOFENCING", "GEOFENCE" -> R.drawable.ic_task_type_geofence_black_24px
        "POWER" -> R.drawable.ic_task_type_power_black_24px
        "BATTERY" -> R.drawable.ic_task_type_battery_black_24px
        "SCREEN_BRIGHTNESS" -> R.drawable.ic_task_type_screen_brightness_black_24px
        "SCREEN_ON_OFF", "SCREEN_KEEP_ON" -> R.drawable.ic_task_type_screen_on_off_black_24px
        "SCREEN_OFF_TIMEOUT" -> R.drawable.ic_task_type_screen_off_timeout_black_24px
        "SCREEN_ROTATION" -> R.drawable.ic_task_type_screen_rotation_black_24px
        "NOTIFICATION" -> R.drawable.ic_task_type_notification_black_24px
        "VIBRATE" -> R.drawable.ic_task_type_vibrate_black_24px
        "SOUND_MODE" -> R.drawable.ic_task_type_sound_mode_black_24px
        "SOUND_VOLUME" -> R.drawable.ic_task_type_sound_volume_black_24px
        "APP_TOGGLE" -> R.drawable.ic_task_type_app_toggle_black_24px
        "TIME" -> R.drawable.ic_task_type_time_black_24px
        "WEEK" -> R.drawable.ic_task_type_week_black_24px
        "DATE" -> R.drawable.ic_task_type_date_black_24px
        "TIMER" -> R.drawable.ic_task_type_timer_black_24px
        "ROUTINE_LOGIC", "ROUTINE_CONDITION" -> R.drawable.ic_task_type_routine_logic_black_24px
        "ROUTINE_MOVE" -> R.drawable.ic_task_type_routine_move_black_24px
        else -> R.drawable.ic_task_type_routine_status_black_24px
    }

    @DrawableRes
    fun getDrawableByBehaviorType(behaviorType: TaskItem.BehaviorType): Int = getDrawableByBehaviorType(behaviorType.name)

    /**
     * Only the exact names TRIGGER and CONDITION have their own backgrounds; every other name,
     * including an unknown one, gets the action background.
     */
    @DrawableRes
    fun getDrawableByBehaviorType(behaviorType: String): Int = when (behaviorType) {
        "TRIGGER" -> R.drawable.bg_behavior_trigger
        "CONDITION" -> R.drawable.bg_behavior_condition
        else -> R.drawable.bg_behavior_action
    }
    // Whether a task holds settings of its own that its detail screen shows (TaskDetailActivity:
    // the place on the map, the notification text, the move positions, a logic task's children
    // or a value row); lists mark such tasks and open the detail on a tap.

    fun isContainsDetailTaskItem(taskItem: TaskItem): Boolean {
        val subType = taskItem.subTypeString
        // Most types decide by their exact sub-type string, so a sub type spelled differently from
        // these literals silently counts as having no detail.
        return when (taskItem.type) {
            TaskItem.Type.WIFI -> subType == "AP_CONNECTION" || subType == "AP_DISCONNECTION"
            TaskItem.Type.BLUETOOTH -> subType == "DEVICE_CONNECTION" || subType == "DEVICE_DISCONNECTION"
            TaskItem.Type.BATTERY -> subType == "BELOW" || subType == "EQUALS" || subType == "ABOVE"
            TaskItem.Type.SCREEN_BRIGHTNESS -> subType == "BRIGHTNESS_BELOW" || subType == "BRIGHTNESS_ABOVE" || subType == "BRIGHTNESS"
            TaskItem.Type.SCREEN_OFF_TIMEOUT -> subType == "TIME_BELOW" || subType == "TIME_ABOVE" || subType == "TIME"
            TaskItem.Type.SCREEN_KEEP_ON -> subType == "KEEP_ON_TIME"
            // Checks for EQUALS anywhere in the name, so every sub type whose name contains it is
            // false and all others are true.
            TaskItem.Type.SOUND_VOLUME -> !subType.contains("EQUALS")
            TaskItem.Type.TIME -> subType == "HOUR"
            TaskItem.Type.DATE -> subType == "YEAR"
            TaskItem.Type.ROUTINE_MOVE -> subType == "TO_POSITION" || subType == "CONDITION_TO_POSITION"
            // These types count as having detail whatever their sub type; every type not named in
            // this when is false.
            TaskItem.Type.GEOFENCING, TaskItem.Type.LOCATION, TaskItem.Type.GOOGLE_GEOFENCING, TaskItem.Type.GEOFENCE,
            TaskItem.Type.NOTIFICATION, TaskItem.Type.VIBRATE, TaskItem.Type.APP_TOGGLE, TaskItem.Type.WEEK, TaskItem.Type.TIMER,
            TaskItem.Type.ROUTINE_LOGIC, TaskItem.Type.ROUTINE_STATUS -> true
            else -> false
        }
    }

    // Page and row titles of the task pages (RoutineBaseFragment, GroupViewItemAdapter, the logic
    // page): a behaviour dot goes where the text marks one; the app's strings mark none, so the
    // text is shown as it is.

    fun getInsertedBehaviorDot(context: Context, text: String): CharSequence = text

    // Notifications: AlgoService's foreground notification and the task / routine notifications it
    // posts, each kind on its own channel (Android 8 and later). Tapping an item notification opens
    // the routine's detail over the routine tab; its action opens the log tab.

    enum class ItemNotificationType { TASK, ROUTINE }

    /**
     * FLAG_IMMUTABLE exists only from API 23. Below that the flag is 0, so OR-ing it leaves
     * FLAG_UPDATE_CURRENT alone. It is computed once, when the object is first used.
     */
    private val immutableFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0

    /**
     * Creating a channel that already exists keeps the user's settings for it, so this runs before
     * every notification without harm. Below Android 8 nothing is registered and the id is simply
     * handed to the builder.
     */
    private fun getChannelId(context: Context, id: String, @StringRes name: Int, importance: Int): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(NotificationChannel(id, context.getString(name), importance))
        }
        return id
    }

    fun createServiceNotification(context: Context, title: String): Notification {
        // Low importance for the ongoing service notification.
        val channelId = getChannelId(context, "com.qualania.algo.CHANNEL_SERVICE", R.string.app_notification_channel_service, NotificationManager.IMPORTANCE_LOW)
        // Request code 0 with FLAG_UPDATE_CURRENT means every service notification reuses one
        // PendingIntent to MainActivity.
        val intent = PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT or immutableFlag)
        return NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.img_routine_logo)
            .setContentTitle(title)
            .setContentIntent(intent)
            .setOngoing(true)
            .build()
    }

    /**
     * The two counts fill the format string in order; for example, 2 running of 5 routines passes
     * 2, then 5.
     */
    fun createServiceNotification(context: Context, runningRoutineItemCount: Int, routineItemCount: Int): Notification =
        createServiceNotification(context, context.getString(R.string.app_notification_service_running_format, runningRoutineItemCount, routineItemCount))

    fun createItemNotification(context: Context, type: ItemNotificationType, title: String, content: String, messages: ArrayList<String>, routineItemId: String): Notification {
        val channelId = when (type) {
            ItemNotificationType.TASK -> getChannelId(context, "com.qualania.algo.CHANNEL_TASK", R.string.activity_settings_notification_task, NotificationManager.IMPORTANCE_DEFAULT)
            ItemNotificationType.ROUTINE -> getChannelId(context, "com.qualania.algo.CHANNEL_ROUTINE", R.string.activity_settings_notification_routine, NotificationManager.IMPORTANCE_DEFAULT)
        }
        // Builds a two-activity back stack, MainActivity under RoutineDetailActivity, both
        // carrying the notification marker and the routine id, so Back from the detail lands on
        // the main screen.
        val detailIntents = arrayOf(MainActivity::class.java, RoutineDetailActivity::class.java).map {
            Intent(context, it)
                .putExtra("com.qualania.algo.ORIGIN_NOTIFICATION_ACTION_ROUTINE_DETAIL", true)
                .putExtra("com.qualania.algo.ROUTINE_ITEM_ID", routineItemId)
        }.toTypedArray()
        // NEW_TASK together with CLEAR_TASK on the base intent drops any existing task, so the
        // stack becomes exactly main then detail.
        detailIntents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val logIntent = Intent(context, MainActivity::class.java)
            .putExtra("com.qualania.algo.ORIGIN_NOTIFICATION_ACTION_LOG", true)
        // Each message becomes one line of the expanded notification; an empty list gives a style
        // with no lines.
        val style = NotificationCompat.InboxStyle()
        messages.forEach { style.addLine(it) }
        // The content intent uses the routine id's hash as its request code, so each routine keeps
        // its own PendingIntent and FLAG_UPDATE_CURRENT does not overwrite another routine's id;
        // two ids with equal hashes would share one. The log action always uses request code 1
        // with identical extras, so every notification shares one log PendingIntent.
        return NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.img_routine_logo)
            .setContentTitle(title)
            .setContentText(content)
            .setStyle(style)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivities(context, routineItemId.hashCode(), detailIntents, PendingIntent.FLAG_UPDATE_CURRENT or immutableFlag))
            .addAction(0, context.getString(R.string.common_log), PendingIntent.getActivity(context, 1, logIntent, PendingIntent.FLAG_UPDATE_CURRENT or immutableFlag))
            .build()
    }

    // The "undead" alarm brings AlgoService back when the system has stopped it while routines
    // run; UndeadServiceAlarmReceiver arms it again each time it fires.

    private fun getUndeadServiceAlarmIntent(context: Context, requestCode: Int): PendingIntent =
        PendingIntent.getBroadcast(context, requestCode,
            Intent(context, UndeadServiceAlarmReceiver::class.java).setAction("com.qualania.algo.ACTION_UNDEAD_SERVICE_ALARM"),
            PendingIntent.FLAG_UPDATE_CURRENT or immutableFlag)

    /**
     * Arms a single wakeup alarm 15 minutes of elapsed time from now; it does not repeat, so the
     * receiver must arm it again. Since Android 4.4, set() is inexact and may fire later. The same
     * request code, action and receiver yield a matching PendingIntent, so arming again replaces
     * the pending alarm instead of adding one.
     */
    fun registerUndeadServiceAlarmReceiver(context: Context, requestCode: Int) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
            getUndeadServiceAlarmIntent(context, requestCode))
    }

    /**
     * Only an intent built with the same request code as the armed one matches; cancelling with
     * any other code leaves that alarm in place.
     */
    fun unregisterUndeadServiceAlarmReceiver(context: Context, requestCode: Int) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(getUndeadServiceAlarmIntent(context, requestCode))
    }
}
