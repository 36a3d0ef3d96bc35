/*
 * Drives the routine editor end to end under Robolectric. Each test builds a routine through the
 * editor pages of a RoutineRun, saves it, then sends system broadcasts or changes shadow state and
 * waits on routine, trigger or device state. setUp registers a premium test purchase before the
 * RoutineRun exists, then blocks until the billing manager reports the premium edition. send waits
 * for a registered receiver before it broadcasts, so no event is lost. The Bluetooth adapter's
 * state is how most tests see an action run.
 */
package com.qualania.algo.ui.main.routine.routinenew

import android.app.Notification
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.wifi.WifiManager
import android.view.View
import android.widget.ImageButton
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.qualania.algo.R
import com.qualania.algo.custom.ClearableTextInputEditText
import com.qualania.algo.manager.InAppBillingManager
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.base.TriggerItem
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiTriggerItem
import com.qualania.algo.model.routine.task.powerandbattery.power.PowerTriggerItem
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicItem
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicTriggerItem
import com.qualania.algo.ui.settle
import com.qualania.algo.ui.text
import com.qualania.algo.ui.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Notification, app, routine-status, routine-logic and routine-move tasks, each built in the
 * editor on a premium account, saved from the routine tab and fired through AlgoService.
 */
@RunWith(RobolectricTestRunner::class)
class RoutinePagesTest {
    /**
     * Created in setUp and closed in tearDown, so each test starts from its own RoutineRun.
     */
    private lateinit var run: RoutineRun
    /**
     * Tests set this adapter's state through its shadow, then poll it to see the Bluetooth disable
     * action take effect.
     */
    private val bluetooth = BluetoothAdapter.getDefaultAdapter()

    @Before
    fun setUp() {
        // Registered before the RoutineRun is created, so the edition query made when the tab
        // opens finds the premium purchase.
        BillingClient.setTestPurchase(InAppBillingManager.Sku.EDITION_PREMIUM.skuString)
        run = RoutineRun()
        // the tab queries the edition when it opens; the routines are saved once it has its answer
        waitUntil("premium") { InAppBillingManager.currentEditionType == InAppBillingManager.EditionType.PREMIUM }
    }

    @After
    fun tearDown() = run.close()

    /** A new routine in the editor, every permission granted, that starts when the screen turns on (or off). */
    private fun editor(on: Boolean = true) = run.newRoutine().apply {
        grantAll()
        // Added first, so the screen trigger is task 0, which awaitWaiting casts to TriggerItem.
        add(3, R.string.common_task_type_screen_on_off,
            if (on) R.string.common_sub_type_screen_on_off_on_trigger else R.string.common_sub_type_screen_on_off_off_trigger)
    }

    /** The system broadcasts intent, once the service listens for it. */
    private fun send(intent: Intent) {
        // A broadcast sent before the service registers its receiver would reach nobody, and the
        // test would later time out on a routine that never ran; every intent built here has an
        // action, so the !! holds.
        waitUntil("a receiver for ${intent.action}") { run.listensTo(intent.action!!) }
        run.app.sendBroadcast(intent)
        // Lets the main looper deliver the broadcast before the caller's next wait or assertion.
        settle()
    }

    /** The screen turns on (or off). */
    private fun screen(on: Boolean = true) = send(Intent(if (on) Intent.ACTION_SCREEN_ON else Intent.ACTION_SCREEN_OFF))

    /**
     * Carries only the DISABLED state, which is the event the Wi-Fi disable trigger in the logic
     * tests waits for.
     */
    private fun wifiOff() = send(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
        .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED))

    /**
     * The event the power plug trigger waits for.
     */
    private fun plugIn() = send(Intent(Intent.ACTION_POWER_CONNECTED))

    /** Bluetooth on now; the action under test turns it off when it runs. */
    private fun bluetoothOn() = shadowOf(bluetooth).setState(BluetoothAdapter.STATE_ON)

    /**
     * Gives the action up to 10000 ms to turn the adapter off after the trigger fires.
     */
    private fun awaitBluetoothOff() = waitUntil("Bluetooth off", 10000) { bluetooth.state == BluetoothAdapter.STATE_OFF }

    /** Waits until the routine is running again with its first task, a trigger, waiting. */
    private fun awaitWaiting(routine: RoutineItem) = waitUntil("${routine.title} waiting", 10000) {
        // Both checks are needed: a routine returning to RUNNING is not enough, and only a WAITING
        // first trigger shows it can take the next event, so sending earlier could miss it.
        routine.state == RoutineItem.State.RUNNING && (routine.taskItems[0] as TriggerItem).state == TriggerItem.State.WAITING
    }

    @Test
    fun notificationWithTitleTextAndHighImportance() {
        val editor = editor()
        // add returns the task's page as a nullable value; its view holds the title and text
        // fields and the importance spinner.
        val page = editor.add(4, R.string.common_task_type_notification, R.string.common_sub_type_notification_display_action)!!
        // Destructuring takes the first two text fields findAll returns, in order: the title, then
        // the text.
        val (title, text) = editor.findAll(page.requireView(), ClearableTextInputEditText::class.java)
        title.setText("T")
        text.setText("X")
        // The assertions below expect spinner position 0 to give a channel with IMPORTANCE_HIGH.
        editor.find<Spinner>(page.requireView()).setSelection(0)
        editor.done()
        // save returns the stored RoutineItem, whose state awaitDone watches.
        val routine = run.save(editor, "Notify")
        screen()
        run.awaitDone(routine)
        val notificationManager = run.app.getSystemService(NotificationManager::class.java)
        // single fails if no notification, or more than one, has the title T, so other
        // notifications the app posts do not affect the match.
        val posted = shadowOf(notificationManager).allNotifications.single { it.extras.getString(Notification.EXTRA_TITLE) == "T" }
        assertEquals("X", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // Importance belongs to the channel, not the notification, so the channel is looked up by
        // the posted notification's channel id.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notificationManager.getNotificationChannel(posted.channelId).importance)
    }

    @Test
    fun appToggleOpensAnInstalledApp() {
        val maps = ComponentName("com.example.maps", "com.example.maps.Main")
        val pm = shadowOf(run.app.packageManager)
        // Installed with the label Maps, the text clickText picks below.
        pm.installPackage(PackageInfo().apply {
            packageName = maps.packageName
            applicationInfo = ApplicationInfo().apply { packageName = maps.packageName; nonLocalizedLabel = "Maps" }
        })
        // Adds Main with a MAIN/LAUNCHER filter so the package has a launchable activity the
        // editor can list and start.
        pm.addActivityIfNotPresent(maps)
        pm.addIntentFilterForActivity(maps, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val editor = editor()
        editor.add(6, R.string.common_task_type_app_toggle, R.string.common_sub_type_app_toggle_enable_action)
        editor.clickText("Maps")
        editor.done()
        val routine = run.save(editor, "Maps")
        screen()
        run.awaitDone(routine)
        // nextStartedActivity returns the oldest start the shadow has recorded, so the toggle's
        // launch must be the first start.
        assertEquals(maps, shadowOf(run.app).nextStartedActivity.component)
    }

    @Test
    fun routineStatusStopsAnotherRunningRoutine() {
        // Uses the screen-off trigger, so the screen-on event below fires only Stopper and leaves
        // Morning running until Stopper acts on it.
        val other = editor(on = false)
        other.add(0, R.string.common_task_type_bluetooth, R.string.common_sub_type_bluetooth_disable_action)
        val morning = run.save(other, "Morning")
        val editor = editor()
        editor.add(8, R.string.common_task_type_routine_status, R.string.common_sub_type_routine_status_stop_action)
        editor.clickText("Morning")
        editor.done()
        val status = run.save(editor, "Stopper")
        // A saved routine is already RUNNING, waiting on its trigger, before any event arrives.
        assertEquals(RoutineItem.State.RUNNING, morning.state)
        screen()
        run.awaitDone(status)
        assertEquals(RoutineItem.State.STOPPED, morning.state)
    }

    @Test
    fun logicTriggerBuiltEditedAndTrimmedInTheLogicPageFiresForEitherEvent() {
        // Bluetooth starts on, so the disable action's effect shows as a state change.
        bluetoothOn()
        // No screen trigger here: the logic trigger added next must be task 0 for awaitWaiting.
        val editor = run.newRoutine().apply { grantAll() }
        val logic = editor.add(8, R.string.common_task_type_routine_logic, R.string.common_sub_type_logic_or_trigger)!!
        // The plus and delete buttons are the page's ImageButtons without ids, in that order;
        // destructuring takes the first two.
        val (plus, delete) = editor.findAll(logic.requireView(), ImageButton::class.java).filter { it.id == View.NO_ID }
        plus.performClick()
        editor.pick(0, R.string.common_task_type_wifi, R.string.common_sub_type_wifi_disable_trigger)
        plus.performClick()
        // Battery child with level 40; done below closes its page and returns to the logic page.
        editor.pick(2, R.string.common_task_type_battery, R.string.common_sub_type_battery_above_trigger)
        editor.picker(R.id.np_battery_level_ratio, 40)
        editor.done()
        plus.performClick()
        editor.pick(2, R.string.common_task_type_power, R.string.common_sub_type_power_plug_trigger)
        // A tap opens a child's page again; a long press selects children for the delete button.
        val children = editor.find<RecyclerView>(logic.requireView())
        // Position 1 is the battery child; a tap reopens its page, and the level becomes 70.
        children.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        editor.idle()
        editor.picker(R.id.np_battery_level_ratio, 70)
        editor.done()
        // Long pressing the battery child selects it, so delete removes only that child, leaving
        // Wi-Fi and power.
        children.findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        editor.idle()
        delete.performClick()
        editor.idle()
        // Closes the logic page; the Bluetooth action then follows the logic trigger in the
        // routine.
        editor.done()
        editor.add(0, R.string.common_task_type_bluetooth, R.string.common_sub_type_bluetooth_disable_action)
        val item = editor.tasks.first() as RoutineLogicTriggerItem
        assertEquals(RoutineLogicItem.SubType.OR, item.subType)
        // The remaining children keep their order after the deletion.
        assertEquals(listOf(WifiTriggerItem::class.java, PowerTriggerItem::class.java), item.triggerItems.map { it.javaClass })

        // repeating, it fires on Wi-Fi going off and again on the power plugged in
        val routine = run.save(editor, "Either", repeat = true)
        wifiOff()
        awaitBluetoothOff()
        awaitWaiting(routine)
        // Turned on again so a second turn-off can be seen.
        bluetoothOn()
        plugIn()
        awaitBluetoothOff()
    }

    @Test
    fun logicChildEditedAtTheTopStaysInItsRow() {
        val editor = run.newRoutine().apply { grantAll() }
        val logic = editor.add(8, R.string.common_task_type_routine_logic, R.string.common_sub_type_logic_or_trigger)!!
        // first takes the plus button.
        val plus = editor.findAll(logic.requireView(), ImageButton::class.java).first { it.id == View.NO_ID }
        plus.performClick()
        editor.pick(2, R.string.common_task_type_battery, R.string.common_sub_type_battery_above_trigger)
        editor.picker(R.id.np_battery_level_ratio, 40)
        editor.done()
        plus.performClick()
        editor.pick(2, R.string.common_task_type_power, R.string.common_sub_type_power_plug_trigger)
        val children = editor.find<RecyclerView>(logic.requireView())
        // Position 0 is the battery child; after its page is edited and closed, it must still be
        // the first row.
        children.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        editor.idle()
        editor.picker(R.id.np_battery_level_ratio, 70)
        editor.done()
        val titles = listOf(R.string.common_sub_type_battery_above_trigger, R.string.common_sub_type_power_plug_trigger).map { run.app.getString(it) }
        // text reads tv_title from each row, checked in adapter order.
        assertEquals(titles, (0..1).map { children.findViewHolderForAdapterPosition(it)!!.itemView.text(R.id.tv_title) })
    }

    @Test
    fun andLogicTriggerFiresOnlyForBothEvents() {
        bluetoothOn()
        val editor = run.newRoutine().apply { grantAll() }
        val logic = editor.add(8, R.string.common_task_type_routine_logic, R.string.common_sub_type_logic_and_trigger)!!
        val plus = editor.findAll(logic.requireView(), ImageButton::class.java).first { it.id == View.NO_ID }
        plus.performClick()
        editor.pick(0, R.string.common_task_type_wifi, R.string.common_sub_type_wifi_disable_trigger)
        plus.performClick()
        editor.pick(2, R.string.common_task_type_power, R.string.common_sub_type_power_plug_trigger)
        editor.done()
        editor.add(0, R.string.common_task_type_bluetooth, R.string.common_sub_type_bluetooth_disable_action)
        val routine = run.save(editor, "Both")
        // The logic trigger is task 0 because it was added first.
        val both = routine.taskItems[0] as RoutineLogicTriggerItem
        wifiOff()
        // After Wi-Fi alone, the Wi-Fi child is DONE but the AND parent is still WAITING and the
        // action has not run.
        waitUntil("the Wi-Fi child done") { both.triggerItems[0].state == TriggerItem.State.DONE }
        assertEquals(TriggerItem.State.WAITING, both.state)
        assertEquals(BluetoothAdapter.STATE_ON, bluetooth.state)
        plugIn()
        // The power event completes the second child, so the parent fires and Bluetooth goes off.
        run.awaitDone(routine)
        assertEquals(BluetoothAdapter.STATE_OFF, bluetooth.state)
    }

    @Test
    fun moveToBeginRepeatsTheRoutineFromItsTrigger() {
        bluetoothOn()
        val editor = editor()
        editor.add(0, R.string.common_task_type_bluetooth, R.string.common_sub_type_bluetooth_disable_action)
        // Comes after the Bluetooth action, so each run turns Bluetooth off, then moves back to
        // the trigger.
        editor.add(8, R.string.common_task_type_routine_move, R.string.common_sub_type_routine_move_to_begin_action)
        val routine = run.save(editor, "Loop")
        screen()
        awaitBluetoothOff()
        // Without repeat set, the move-to-begin action alone brings the routine back to a waiting
        // trigger.
        awaitWaiting(routine)
        // a second event runs it again
        bluetoothOn()
        screen()
        awaitBluetoothOff()
    }
}
