package com.qualania.algo.util

import android.content.Context
import com.qualania.algo.model.routine.task.TaskItem
import java.io.File

object AppUtils {

    // Repository files: the routine list as JSON in the app's own files folder. The legacy file
    // holds the older form, a bare array of routines.

    fun getRepositoryPath(context: Context): String = File(context.filesDir, "repository.json").path

    fun getRepositoryPathLegacy(context: Context): String = File(context.filesDir, "routine_items.json").path

    // Whether a task holds settings of its own that its detail screen shows (TaskDetailActivity:
    // the place on the map, the notification text, the move positions, a logic task's children
    // or a value row); lists mark such tasks and open the detail on a tap.

    fun isContainsDetailTaskItem(taskItem: TaskItem): Boolean {
        val subType = taskItem.subTypeString
        return when (taskItem.type) {
            TaskItem.Type.WIFI -> subType == "AP_CONNECTION" || subType == "AP_DISCONNECTION"
            TaskItem.Type.BLUETOOTH -> subType == "DEVICE_CONNECTION" || subType == "DEVICE_DISCONNECTION"
            TaskItem.Type.BATTERY -> subType == "BELOW" || subType == "EQUALS" || subType == "ABOVE"
            TaskItem.Type.SCREEN_BRIGHTNESS -> subType == "BRIGHTNESS_BELOW" || subType == "BRIGHTNESS_ABOVE" || subType == "BRIGHTNESS"
            TaskItem.Type.SCREEN_OFF_TIMEOUT -> subType == "TIME_BELOW" || subType == "TIME_ABOVE" || subType == "TIME"
            TaskItem.Type.SCREEN_KEEP_ON -> subType == "KEEP_ON_TIME"
            TaskItem.Type.SOUND_VOLUME -> !subType.contains("EQUALS")
            TaskItem.Type.TIME -> subType == "HOUR"
            TaskItem.Type.DATE -> subType == "YEAR"
            TaskItem.Type.ROUTINE_MOVE -> subType == "TO_POSITION" || subType == "CONDITION_TO_POSITION"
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
}
