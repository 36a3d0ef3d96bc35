package com.qualania.algo.ui.main.routine.routinenew

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.widget.ImageButton
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.qualania.algo.R
import com.qualania.algo.custom.ClearableTextInputEditText
import com.qualania.algo.manager.InAppBillingManager
import com.qualania.algo.manager.RoutineManager
import com.qualania.algo.manager.TaskManager
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.apps.apptoggle.AppToggleActionItem
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiTriggerItem
import com.qualania.algo.model.routine.task.notification.notification.NotificationActionItem
import com.qualania.algo.model.routine.task.powerandbattery.battery.BatteryTriggerItem
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicItem
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicTriggerItem
import com.qualania.algo.model.routine.task.routine.routinemove.RoutineMoveActionItem
import com.qualania.algo.model.routine.task.routine.routinemove.RoutineMoveItem
import com.qualania.algo.model.routine.task.routine.routinestatus.RoutineStatusActionItem
import com.qualania.algo.model.routine.task.routine.routinestatus.RoutineStatusItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RoutinePagesTest {
    @After
    fun tearDown() {
        BillingClient.setTestPurchase(null)
        InAppBillingManager.removeBillingClient()
        RoutineManager.routineItems.clear()
        stopKoin()
    }

    /** The editor on a premium account, every permission granted. */
    private fun premiumEditor() = EditorPages().apply {
        grantAll()
        BillingClient.setTestPurchase(InAppBillingManager.Sku.EDITION_PREMIUM.skuString)
        InAppBillingManager.setupBillingClient(activity)
    }

    /** The same with a first task in place. */
    private fun editor() = premiumEditor().apply {
        add(3, R.string.common_task_type_screen_on_off, R.string.common_sub_type_screen_on_off_on_trigger)
    }

    @Test
    fun notificationWithTitleTextAndHighImportance() {
        val editor = editor()
        val page = editor.add(4, R.string.common_task_type_notification, R.string.common_sub_type_notification_display_action)!!
        val (title, text) = editor.findAll(page.requireView(), ClearableTextInputEditText::class.java)
        title.setText("T")
        text.setText("X")
        editor.find<Spinner>(page.requireView()).setSelection(0)
        editor.done()
        val item = editor.tasks.last() as NotificationActionItem
        assertEquals(listOf("T", "X", TaskManager.Notification.Importance.HIGH), listOf(item.title, item.text, item.importance))
    }

    @Test
    fun appToggleOpensAnInstalledApp() {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = "com.example.maps"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.maps"; nonLocalizedLabel = "Maps" }
        })
        pm.addActivityIfNotPresent(android.content.ComponentName("com.example.maps", "com.example.maps.Main"))
        pm.addIntentFilterForActivity(android.content.ComponentName("com.example.maps", "com.example.maps.Main"),
            android.content.IntentFilter(android.content.Intent.ACTION_MAIN).apply { addCategory(android.content.Intent.CATEGORY_LAUNCHER) })
        val editor = editor()
        editor.add(6, R.string.common_task_type_app_toggle, R.string.common_sub_type_app_toggle_enable_action)
        editor.clickText("Maps")
        editor.done()
        assertEquals("com.example.maps", (editor.tasks.last() as AppToggleActionItem).packageName)
    }

    @Test
    fun routineStatusStopsAnotherRoutine() {
        RoutineManager.routineItems.add(RoutineItem("Morning").apply { setId("r9") })
        val editor = editor()
        editor.add(8, R.string.common_task_type_routine_status, R.string.common_sub_type_routine_status_stop_action)
        editor.clickText("Morning")
        editor.done()
        val item = editor.tasks.last() as RoutineStatusActionItem
        assertEquals(listOf(RoutineStatusItem.SubType.STOP, "r9"), listOf(item.subType, item.targetRoutineItemId))
    }

    @Test
    fun logicTriggerBuiltEditedAndTrimmedInTheLogicPage() {
        val editor = premiumEditor()
        val logic = editor.add(8, R.string.common_task_type_routine_logic, R.string.common_sub_type_logic_or_trigger)!!
        val (plus, delete) = editor.findAll(logic.requireView(), ImageButton::class.java).filter { it.id == View.NO_ID }
        plus.performClick()
        editor.pick(0, R.string.common_task_type_wifi, R.string.common_sub_type_wifi_disable_trigger)
        plus.performClick()
        editor.pick(2, R.string.common_task_type_battery, R.string.common_sub_type_battery_above_trigger)
        editor.picker(R.id.np_battery_level_ratio, 40)
        editor.done()
        plus.performClick()
        editor.pick(2, R.string.common_task_type_power, R.string.common_sub_type_power_plug_trigger)
        // A tap opens a child's page again; a long press selects children for the delete button.
        val children = editor.find<RecyclerView>(logic.requireView())
        children.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        editor.idle()
        editor.picker(R.id.np_battery_level_ratio, 70)
        editor.done()
        children.findViewHolderForAdapterPosition(2)!!.itemView.performLongClick()
        editor.idle()
        delete.performClick()
        editor.idle()
        editor.done()
        val item = editor.tasks.single() as RoutineLogicTriggerItem
        assertEquals(RoutineLogicItem.SubType.OR, item.subType)
        assertEquals(listOf(WifiTriggerItem::class.java, BatteryTriggerItem::class.java), item.triggerItems.map { it.javaClass })
        assertEquals(70, (item.triggerItems[1] as BatteryTriggerItem).batteryLevelRatio)
    }

    @Test
    fun moveBackToTheFirstTask() {
        val editor = editor()
        editor.add(8, R.string.common_task_type_routine_move, R.string.common_sub_type_routine_move_to_begin_action)
        assertEquals(RoutineMoveItem.SubType.TO_BEGIN, (editor.tasks.last() as RoutineMoveActionItem).subType)
    }
}
