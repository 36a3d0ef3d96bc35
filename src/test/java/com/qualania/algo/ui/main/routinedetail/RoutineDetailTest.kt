/*
 * Tests the routine tab, routine detail and task detail screens under Robolectric. Each test
 * starts the next screen by hand from the intent the previous screen recorded. Routines are built
 * in memory with fresh ids and handed to RoutineManager through run, which keeps the main looper
 * moving while the manager's work completes. settle and waitUntil advance the looper in 10 ms
 * steps until a view or model state appears. Every activity started through start is recorded, so
 * tearDown can destroy them in reverse order and then reset billing, Koin and the manager's
 * routine list.
 */
package com.qualania.algo.ui.main.routinedetail

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.CameraPosition
import com.qualania.algo.R
import com.qualania.algo.custom.CircleCutoutView
import com.qualania.algo.manager.InAppBillingManager
import com.qualania.algo.manager.RoutineManager
import com.qualania.algo.manager.TaskManager
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.model.routine.task.connectivity.headset.HeadsetItem
import com.qualania.algo.model.routine.task.connectivity.headset.HeadsetTriggerItem
import com.qualania.algo.model.routine.task.location.location.LocationItem
import com.qualania.algo.model.routine.task.location.location.LocationTriggerItem
import com.qualania.algo.model.routine.task.notification.notification.NotificationActionItem
import com.qualania.algo.model.routine.task.notification.notification.NotificationItem
import com.qualania.algo.model.routine.task.notification.vibrate.VibrateActionItem
import com.qualania.algo.model.routine.task.notification.vibrate.VibrateItem
import com.qualania.algo.model.routine.task.powerandbattery.power.PowerItem
import com.qualania.algo.model.routine.task.powerandbattery.power.PowerTriggerItem
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicItem
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicTriggerItem
import com.qualania.algo.ui.main.MainActivity
import com.qualania.algo.ui.main.routine.routinenew.RoutineNewActivity
import com.qualania.algo.ui.main.routinedetail.more.RoutineDetailMoreDialog
import com.qualania.algo.ui.main.routinedetail.taskdetail.TaskDetailActivity
import com.qualania.algo.util.AppUtils
import com.qualania.algo.util.Utils
import java.time.Duration
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The routine detail and task detail screens, opened from the routine tab. */
@RunWith(RobolectricTestRunner::class)
class RoutineDetailTest {

    /**
     * Set by openDetail or by the notification test; results from the detail are fed back to it.
     */
    private lateinit var main: MainActivity
    /**
     * The exact intent the tab started, kept so the detail's result can be delivered to main
     * against that request.
     */
    private lateinit var detailRequest: Intent
    /**
     * Controllers in start order, which tearDown walks backwards.
     */
    private val started = ArrayList<ActivityController<out Activity>>()

    /** Every screen is closed, so none of their listeners outlives the test. */
    @After
    fun tearDown() {
        // Later screens sit on top, so they are closed first; screens already destroyed are
        // skipped, and the rest are finished, then taken through pause, stop and destroy.
        started.reversed().filter { !it.get().isDestroyed }.forEach { it.get().finish(); it.pause().stop().destroy() }
        // Removes the query listener registered under MainActivity's simple class name, so it does
        // not carry over to the next test.
        InAppBillingManager.unregisterQueryListener(MainActivity::class.java.simpleName)
        InAppBillingManager.removeBillingClient()
        stopKoin()
        RoutineManager.routineItems.clear()
    }

    /**
     * setup takes the activity through create, start, resume and visible before it is returned.
     */
    private fun <A : Activity> start(type: Class<A>, intent: Intent): A =
        Robolectric.buildActivity(type, intent).also { started.add(it) }.setup().get()

    /** Runs [block] off the main thread while the main looper serves the manager's Main-dispatched work. */
    @OptIn(DelicateCoroutinesApi::class)
    private fun <T> run(block: suspend () -> T): T {
        // Dispatchers.Default keeps block off the main thread; block may wait on work posted to
        // the main looper, which only this thread can run.
        val result = GlobalScope.async(Dispatchers.Default) { block() }
        // Pumps the looper in 10 ms steps until block finishes.
        while (!result.isCompleted) settle(10)
        // The result is already complete, so runBlocking only returns it or rethrows block's
        // exception.
        return runBlocking { result.await() }
    }

    private fun settle(millis: Long = 300) {
        // Advances the paused main looper's clock 10 ms per step, for example 30 steps for the
        // default 300 ms; the short real sleep gives background threads time to post work between
        // steps.
        for (t in 0 until millis step 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(2)
        }
    }

    private fun waitUntil(what: String, condition: () -> Boolean) {
        // Five seconds of real time, after which the check fails with the awaited condition in the
        // message.
        val deadline = System.currentTimeMillis() + 5000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            settle(50)
        }
    }

    /**
     * Gives the routine and each task a fresh UUID; tasks are added in argument order.
     */
    private fun routine(title: String, vararg tasks: TaskItem) = RoutineItem(title).apply {
        id = Utils.getUuid()
        tasks.forEach { it.id = Utils.getUuid(); addTaskItem(it) }
    }

    /**
     * Looks only at attached children, so a row scrolled out of view is not found.
     */
    private fun RecyclerView.row(title: String): View? = (0 until childCount).map { getChildAt(it) }
        .firstOrNull { it.findViewById<TextView>(R.id.tv_title)?.text?.toString() == title }

    private fun RecyclerView.rowTitles() = (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.tv_title) }

    /** The routine tab lists the routine; a tap on its row starts the detail with the tab's intent. */
    private fun openDetail(routine: RoutineItem): RoutineDetailActivity {
        // Added off the main thread through run, before the tab opens, so the tab lists it.
        run { RoutineManager.addRoutineItem(routine, true) }
        main = start(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        val list = main.findViewById<RecyclerView>(R.id.rv_routine)
        waitUntil("the routine's row") { list.row(routine.title!!) != null }
        // A tap soon after a list refresh is ignored (see the tap tests), so the looper runs on
        // before the row is clicked.
        settle(700)
        list.row(routine.title!!)!!.performClick()
        // Robolectric records the start but does not create the activity, so the detail is started
        // here from the recorded intent.
        detailRequest = shadowOf(main).nextStartedActivityForResult.intent
        val detail = start(RoutineDetailActivity::class.java, detailRequest)
        waitUntil("the task rows") { detail.taskList().childCount == routine.taskItems.size }
        settle(700)
        return detail
    }

    private fun RoutineDetailActivity.taskList(): RecyclerView = findViewById(R.id.rv_routine_detail)

    /**
     * Opens the more sheet each time: a DialogFragment under its TAG whose only child fragment's
     * view is the RecyclerView of menu rows.
     */
    private fun RoutineDetailActivity.menuRow(title: String): View {
        findViewById<View>(R.id.ib_more).performClick()
        settle()
        val sheet = supportFragmentManager.findFragmentByTag(RoutineDetailMoreDialog.TAG) as DialogFragment
        return (sheet.childFragmentManager.fragments.single().requireView() as RecyclerView).row(title)!!
    }

    /**
     * position counts attached children; the tap must start TaskDetailActivity, which is then
     * created from that intent.
     */
    private fun openTask(detail: RoutineDetailActivity, position: Int): TaskDetailActivity {
        detail.taskList().getChildAt(position).performClick()
        val intent = shadowOf(detail).nextStartedActivity
        assertEquals(TaskDetailActivity::class.java.name, intent.component!!.className)
        return start(TaskDetailActivity::class.java, intent).also { settle() }
    }

    @Test
    fun rowOpensItsDetailWithTasksAndPlayMarksTheRunningTask() {
        val tasks = arrayOf(PowerTriggerItem(PowerItem.SubType.PLUG), HeadsetTriggerItem(HeadsetItem.SubType.PLUG),
                            VibrateActionItem(VibrateItem.SubType.VIBRATE))
        val morning = routine("Morning", *tasks)
        val detail = openDetail(morning)
        assertEquals("Morning", detail.findViewById<TextView>(R.id.tv_expanded_title).text.toString())
        // The second value of getTaskItemName is the string resource shown as the row title.
        val names = tasks.map { detail.getString(AppUtils.getTaskItemName(it).second) }
        assertEquals(names, detail.taskList().rowTitles().map { it.text.toString() })
        // only the vibration (its length) has a detail page to mark
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE),
                     (0 until 3).map { detail.taskList().getChildAt(it).findViewById<View>(R.id.iv_more).visibility })

        detail.findViewById<View>(R.id.tb_play_pause).performClick()
        // The running task's row title is bold.
        val bold = { i: Int -> detail.taskList().rowTitles()[i].typeface?.style == Typeface.BOLD }
        waitUntil("the routine running") { morning.state == RoutineItem.State.RUNNING && bold(0) }
        // A matching power plug event sent to the manager completes the first trigger, so the mark
        // moves to the headset row.
        run { RoutineManager.traversalItem(PowerTriggerItem(PowerItem.SubType.PLUG)) }
        waitUntil("the mark on the second task") { bold(1) && !bold(0) }
    }

    @Test
    fun moreMenuEditsTheRoutineAndDeletesIt() {
        val evening = routine("Evening", PowerTriggerItem(PowerItem.SubType.UNPLUG), VibrateActionItem(VibrateItem.SubType.VIBRATE))
        val detail = openDetail(evening)
        val menuRow = { title: String -> detail.menuRow(title) }

        // Edit starts RoutineNewActivity for a result and passes the routine under
        // edit_routine_item.
        menuRow("Edit").performClick()
        settle()
        val edit = shadowOf(detail).nextStartedActivityForResult.intent
        assertEquals(RoutineNewActivity::class.java.name, edit.component!!.className)
        assertEquals(evening.id, edit.getParcelableExtra<RoutineItem>("edit_routine_item")!!.id)

        // Lets the looper run on before the menu is opened again.
        settle(700)
        menuRow("Delete").performClick()
        waitUntil("the detail closed") { detail.isFinishing }
        // Delete finishes the detail with RESULT_OK; Robolectric does not pass that result back,
        // so it is handed to main by hand against the original request.
        val result = shadowOf(detail)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        shadowOf(main).receiveResult(detailRequest, result.resultCode, result.resultIntent)
        waitUntil("the routine removed") { RoutineManager.getRoutineItem(evening.id!!) == null }
        waitUntil("its row gone") { main.findViewById<RecyclerView>(R.id.rv_routine).row("Evening") == null }
    }

    @Test
    fun taskRowsOpenThePlaceOnTheMapAndTheNotificationText() {
        val place = LocationTriggerItem(LocationItem.SubType.ENTER).apply { latitude = 37.5665; longitude = 126.978; radius = 300f }
        val notify = NotificationActionItem(NotificationItem.SubType.DISPLAY).apply {
            title = "Leaving"; text = "Lock the door"; importance = TaskManager.Notification.Importance.HIGH
        }
        val detail = openDetail(routine("Commute", place, notify))

        // Both the place and the notification have detail pages.
        assertTrue((0 until 2).all { detail.taskList().getChildAt(it).findViewById<View>(R.id.iv_more).visibility == View.VISIBLE })
        val map = openTask(detail, 0)
        assertEquals(map.getString(AppUtils.getTaskItemName(place).second), map.supportActionBar!!.title.toString())
        val mapView = map.findViewById<MapView>(R.id.map_view)
        // The map screen shows the place by adding a CircleCutoutView to the map view.
        waitUntil("the place's circle") { mapView.childCount > 0 }
        var camera: CameraPosition? = null
        // The callback runs on the main looper, so camera is only set after settle.
        mapView.getMapAsync { camera = it.cameraPosition }
        settle()
        assertEquals(37.5665, camera!!.target.latitude, 1e-9)
        assertEquals(126.978, camera!!.target.longitude, 1e-9)
        val circle = mapView.getChildAt(0) as CircleCutoutView
        // The zoom must equal the level computed from the circle's pixel diameter, the 300 radius
        // and the place's latitude, within 1e-6.
        assertEquals(TaskManager.Location.calculateZoomLevel(map, circle.diameterInPixels.toInt(), 300f, 37.5665), camera!!.zoom, 1e-6f)
        assertTrue(circle.diameterInPixels > 0)

        // Lets the looper run on after the map screen before the next row is tapped.
        settle(700)
        val text = openTask(detail, 1)
        assertEquals("Lock the door", text.findViewById<TextView>(R.id.tv_text).text.toString())
        assertEquals("Leaving", text.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun aTapRightAfterTheListIsRefreshedIsIgnored() {
        val detail = openDetail(routine("Tap", PowerTriggerItem(PowerItem.SubType.PLUG), VibrateActionItem(VibrateItem.SubType.VIBRATE)))
        // Clears earlier starts, so only a start caused by the tap below would show.
        shadowOf(detail).clearNextStartedActivities()
        // the screen refreshes its list; the tap comes before the next layout pass
        detail.showTasks()
        // No layout pass has run since the refresh, so the tap must not start a task screen.
        detail.taskList().getChildAt(1).performClick()
        assertNull(shadowOf(detail).nextStartedActivity)
    }

    @Test
    fun aTapOnALogicChildRightAfterItsListIsRefreshedIsIgnored() {
        val either = RoutineLogicTriggerItem(RoutineLogicItem.SubType.OR).apply {
            addTriggerItem(LocationTriggerItem(LocationItem.SubType.ENTER).apply { latitude = 37.5665; longitude = 126.978; radius = 300f })
            addTriggerItem(PowerTriggerItem(PowerItem.SubType.PLUG))
        }
        val task = openTask(openDetail(routine("Either", either, VibrateActionItem(VibrateItem.SubType.VIBRATE))), 0)
        val children = task.findViewById<RecyclerView>(R.id.rv_task_detail)
        waitUntil("the child rows") { children.childCount == 2 }
        // Clears earlier starts, so only a start caused by the child tap below would show.
        shadowOf(task).clearNextStartedActivities()
        // the screen refreshes the child list; the tap comes before the next layout pass
        task.showTaskItem(either)
        children.getChildAt(0).performClick()
        assertNull(shadowOf(task).nextStartedActivity)
    }

    @Test
    fun playIsEnabledAgainOnceAnErroredRoutineIsStopped() {
        // The routine is in ERROR before it reaches the manager.
        val locked = routine("Locked", PowerTriggerItem(PowerItem.SubType.PLUG), VibrateActionItem(VibrateItem.SubType.VIBRATE))
            .apply { state = RoutineItem.State.ERROR }
        val detail = openDetail(locked)
        val play = detail.findViewById<View>(R.id.tb_play_pause)
        // The play button stays disabled while the routine is in error.
        assertFalse(play.isEnabled)
        // edited, the routine comes back stopped
        run { RoutineManager.setRoutineItem(locked.id!!, routine("Locked", PowerTriggerItem(PowerItem.SubType.PLUG)).apply { id = locked.id }) }
        settle()
        // Once the routine is stopped, the detail enables play again.
        assertTrue(play.isEnabled)
    }

    @Test
    fun fromItsNotificationTheDetailSitsOnTheMainScreenAndDeletesThroughIt() {
        val night = routine("Night", PowerTriggerItem(PowerItem.SubType.PLUG), VibrateActionItem(VibrateItem.SubType.VIBRATE))
        run { RoutineManager.addRoutineItem(night, true) }
        val context = RuntimeEnvironment.getApplication()
        // The notification's content intent holds two activity intents, main first and the detail
        // second, so the detail opens over the main screen.
        val notification = AppUtils.createItemNotification(context, AppUtils.ItemNotificationType.ROUTINE, "Night", "", arrayListOf(), night.id!!)
        val (mainIntent, detailIntent) = shadowOf(notification.contentIntent).savedIntents
        assertEquals(MainActivity::class.java.name, mainIntent.component!!.className)
        main = start(MainActivity::class.java, mainIntent)
        val detail = start(RoutineDetailActivity::class.java, detailIntent)
        waitUntil("the task rows") { detail.taskList().childCount == 2 }
        settle(700)

        detail.menuRow("Delete").performClick()
        // No result is passed to main by hand here, yet the detail must finish and the routine
        // must leave the manager.
        waitUntil("the detail closed and the routine removed") { detail.isFinishing && RoutineManager.getRoutineItem(night.id!!) == null }
    }
}
