/*
 * Drives the routine editor, the routine tab and the routine detail screen under Robolectric as a
 * user does. It opens the task sheet, picks a tab, a type and a behaviour by their shown text,
 * then ends with Done and the title dialog. Every screen is built through open, which records its
 * controller so tearDown can close them in reverse order. tearDown then stops Koin, empties
 * RoutineManager and resets the billing manager's process-wide state. A result passes between
 * screens by handing one activity's result intent to the screen that asked for it, with
 * receiveResult. The tests cover adding tasks, editing with drag and delete, the premium and
 * permission gates, and recreation while the sheet or title dialog is open.
 */
package com.qualania.algo.ui.main.routine.routinenew

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.qualania.algo.R
import com.qualania.algo.di.AppModule
import com.qualania.algo.manager.InAppBillingManager
import com.qualania.algo.manager.RoutineManager
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiActionItem
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiItem
import com.qualania.algo.model.routine.task.notification.vibrate.VibrateActionItem
import com.qualania.algo.model.routine.task.notification.vibrate.VibrateItem
import com.qualania.algo.model.routine.task.powerandbattery.power.PowerConditionItem
import com.qualania.algo.model.routine.task.powerandbattery.power.PowerItem
import com.qualania.algo.model.routine.task.screen.screenonoff.ScreenOnOffItem
import com.qualania.algo.model.routine.task.screen.screenonoff.ScreenOnOffTriggerItem
import com.qualania.algo.ui.main.MainActivity
import com.qualania.algo.ui.main.more.purchase.PurchaseActivity
import com.qualania.algo.ui.main.routinedetail.RoutineDetailActivity
import com.qualania.algo.ui.main.routine.routinenew.dialog.RoutineTitleDialog
import com.qualania.algo.ui.main.routine.routinenew.permission.PermissionFragment
import com.qualania.algo.ui.main.routine.routinenew.task.child.type.connectivity.wifi.WifiFragment
import com.qualania.algo.ui.main.routine.routinenew.tasksheet.TaskSheetFragment
import com.qualania.algo.util.Utils
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

/** The routine editor, its task sheet, edit mode and title dialog. */
@RunWith(RobolectricTestRunner::class)
class RoutineEditorTest {

    /** Screens are closed after each test: open ones keep listening to RoutineManager. */
    private val screens = mutableListOf<ActivityController<*>>()

    /**
     * Records the controller before setup, so the screen is closed in tearDown even if the test
     * fails later. It then advances the main looper 500 ms so work posted while the screen starts
     * has run.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { screens += it }.setup().get().also { idle(500) }

    @After
    fun tearDown() {
        // Reversed, so the screens opened last, such as the editor and the detail screen, are
        // destroyed before the ones that opened them.
        screens.reversed().forEach { it.pause().stop().destroy() }
        stopKoin()
        // RoutineManager's list lives in a Kotlin object, so it outlasts the test unless it is
        // emptied here.
        RoutineManager.routineItems.clear()
        InAppBillingManager.removeBillingClient()
        // The edition is a process-wide value: back to what it is before any query.
        InAppBillingManager.currentEditionType = InAppBillingManager.EditionType.FREE
    }

    /**
     * Advances the main looper's clock by millis (300 by default) and runs whatever falls due in
     * that time.
     */
    private fun idle(millis: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun launch(): Unit = run {
        // As the app does at its start: the billing client asks for purchases (the stand-in has none).
        InAppBillingManager.setupBillingClient(RuntimeEnvironment.getApplication())
        // start() and routineTab() can both run in one test. Koin's startKoin refuses a second
        // start, so it is called only when no global context exists.
        if (GlobalContext.getOrNull() == null) {
            startKoin { androidContext(RuntimeEnvironment.getApplication()); modules(AppModule.getModule()) }
        }
    }

    /**
     * By default this opens an empty editor in NEW mode; tests pass the intent the tab or detail
     * screen asked for to open that editor instead.
     */
    private fun start(intent: Intent = Intent(RuntimeEnvironment.getApplication(), RoutineNewActivity::class.java)
        .putExtra("view_type", RoutineNewPresenter.ViewType.NEW.name)): RoutineNewActivity {
        launch()
        return open(RoutineNewActivity::class.java, intent)
    }

    /** The routine tab as the app opens it, with the routines RoutineManager holds. */
    private fun routineTab(vararg routines: RoutineItem): MainActivity {
        launch()
        // Cleared first, so the tab shows exactly the routines passed in.
        RoutineManager.routineItems.clear()
        // addRoutineItem is a suspend function, so each routine is added and awaited on this
        // thread before the tab opens.
        runBlocking { routines.forEach { RoutineManager.addRoutineItem(it, true) } }
        return open(MainActivity::class.java)
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Makes at most 100 tries. Each one advances the looper 50 ms and sleeps 5 ms of real time
        // for work on other threads, so the limit is 5 s of looper time. After that, the
        // AssertionError names what never appeared.
        repeat(100) { if (condition()) return; idle(50); Thread.sleep(5) }
        throw AssertionError("no $what")
    }

    /**
     * Looks only at rows the RecyclerView has laid out as children, not at every adapter item; a
     * row scrolled out of view gives null.
     */
    private fun MainActivity.row(title: String): View? = findViewById<RecyclerView>(R.id.rv_routine)!!.let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.tv_title)?.text?.toString() == title }
    }

    /**
     * Flattens the tree depth first, with the root itself at the head of the list.
     */
    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun click(root: View, text: String) {
        // Takes the first TextView whose text equals text exactly; first throws if there is none.
        var v: View? = views(root).filterIsInstance<TextView>().first { it.text.toString() == text }
        // The text is often a label inside a row, so the walk climbs parents to the view that
        // takes the click.
        while (!v!!.isClickable) v = v.parent as View
        v.performClick()
        idle()
    }

    /**
     * Looks only in the activity's own fragment manager, so a sheet opened from inside a page is
     * not found here.
     */
    private fun RoutineNewActivity.sheet() =
        supportFragmentManager.findFragmentByTag(TaskSheetFragment.fragmentTag) as TaskSheetFragment?

    /** The add button, then a tab of the task sheet, a task type on it and one of its behaviours. */
    private fun RoutineNewActivity.pick(tab: Int, type: String, child: String?): View {
        findViewById<View>(R.id.fab_task_add)!!.performClick()
        idle()
        // The sheet is a dialog, so its views are searched from the dialog window's decor view,
        // not the activity's.
        val root = sheet()!!.requireDialog().window!!.decorView
        (views(root).single { it is TabLayout } as TabLayout).getTabAt(tab)!!.select()
        idle()
        // The type is clicked within the pager, so the same text shown elsewhere in the sheet is
        // not hit. A null child leaves the type's behaviour list open.
        click(root.findViewById<View>(R.id.vp_feature_group)!!, type)
        child?.let { click(root, it) }
        return root
    }

    private fun RoutineNewActivity.tasks() = (adapterView as RoutineTaskModel).taskItems

    private fun RoutineNewActivity.done() {
        // With no tasks this shows an error and the editor stays open; otherwise it opens the
        // title dialog that confirmTitle fills in.
        findViewById<View>(R.id.bottom_app_bar)!!.findViewById<View>(R.id.action_done)!!.performClick()
        idle()
    }

    /** The title dialog's OK with the given title; an interstitial shown before finishing is closed. */
    private fun RoutineNewActivity.confirmTitle(title: String, repeat: Boolean): RoutineItem {
        // single() fails when no DialogFragment is open, or when more than one is.
        val dialog = supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        val root = dialog.requireDialog().window!!.decorView
        root.findViewById<TextView>(R.id.ctiet_routine_title)!!.text = title
        root.findViewById<android.widget.CheckBox>(R.id.cb_repeat)!!.isChecked = repeat
        click(root, getString(R.string.common_ok))
        // If OK did not finish the editor, another dialog was shown first; the latest one is
        // dismissed, and then the editor must be finishing.
        if (!isFinishing) ShadowDialog.getLatestDialog().dismiss().also { idle() }
        assertTrue(isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(this).resultCode)
        // The saved routine comes back as a Parcelable extra in the result intent; this is what
        // the tab or detail screen receives.
        return shadowOf(this).resultIntent.getParcelableExtra("com.qualania.algo.ROUTINE_ITEM_NEW")!!
    }

    /** A long press on row from, held and moved up to row to, as a finger drags it. */
    private fun drag(list: RecyclerView, from: Int, to: Int) {
        // Frame callbacks are paused for the gesture and resumed at its end, before the final
        // idle.
        ShadowChoreographer.setPaused(true)
        val x = list.width / 2f
        val y = list.getChildAt(from).let { it.top + it.height / 2f }
        // The gesture starts at the middle of row from and ends a third of the way down row to,
        // above that row's middle. With from 2 and to 1 it moves upward.
        val endY = list.getChildAt(to).let { it.top + it.height / 3f }
        // Every event shares this down time, as events of one gesture do; only the event time
        // advances.
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, at: Float) =
            MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, at, 0).also { list.dispatchTouchEvent(it); it.recycle() }
        send(MotionEvent.ACTION_DOWN, y)
        // The finger is held 700 ms before moving, so the touch counts as a long press and not a
        // tap.
        idle(700)
        // Ten moves, each a tenth of the way: move i = 5 lands halfway between y and endY, and
        // move 10 lands on endY.
        for (i in 1..10) { send(MotionEvent.ACTION_MOVE, y + (endY - y) * i / 10); idle(100) }
        idle(500)
        send(MotionEvent.ACTION_UP, endY)
        idle(800)
        ShadowChoreographer.setPaused(false)
        idle()
    }

    @Test
    fun addsTriggerConditionAndActionFromTheRoutineTabThroughTheSheetAndTitleDialog() {
        val main = routineTab()
        main.findViewById<View>(R.id.efab_routine_add)!!.performClick()
        idle()
        // The editor is started with the very intent the tab asked for, so its result can go back
        // through the same request.
        val request = shadowOf(main).nextStartedActivityForResult
        val editor = start(request.intent)
        // With no tasks, Done shows the verify_error_done_no_items message and does not finish the
        // editor.
        editor.done()
        val message = editor.getString(R.string.verify_error_done_no_items)
        assertTrue(views(editor.window.decorView).any { it is TextView && it.text.toString() == message })
        assertFalse(editor.isFinishing)

        editor.pick(3, "Screen on/off", "When the screen turns on")
        // A trigger with no settings is added at once, so the sheet is already closed after the
        // pick.
        assertEquals(null, editor.sheet())
        editor.pick(2, "Charging", "If the phone is charging")
        val detail = editor.pick(4, "Vibrate", "Vibrate the phone")
        // The vibrate behaviour opens a settings page; its Done adds the task.
        click(detail, editor.getString(R.string.common_done))
        assertEquals(listOf(TaskItem.Type.SCREEN_ON_OFF, TaskItem.Type.POWER, TaskItem.Type.VIBRATE), editor.tasks().map { it.type })

        editor.done()
        val routine = editor.confirmTitle("Morning", true)
        assertEquals("Morning", routine.title)
        assertTrue(routine.isRepeat)
        assertEquals(listOf(TaskItem.BehaviorType.TRIGGER, TaskItem.BehaviorType.CONDITION, TaskItem.BehaviorType.ACTION),
            routine.taskItems.map { it.behaviorType })
        assertEquals(ScreenOnOffItem.SubType.ON, (routine.taskItems[0] as ScreenOnOffTriggerItem).subType)

        // The tab only sees the routine once the editor's result intent is handed to it.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(editor).resultIntent)
        waitFor("row Morning") { main.row("Morning") != null }
        assertEquals(listOf(TaskItem.Type.SCREEN_ON_OFF, TaskItem.Type.POWER, TaskItem.Type.VIBRATE),
            RoutineManager.routineItems.single().taskItems.map { it.type })
    }

    @Test
    fun editsARoutineFromItsDetailDraggingAndDeletingInEditMode() {
        // Four tasks, each with its own id. The WiFi action at index 3 is the one checked below
        // for an unsupported-API label.
        val routine = RoutineItem("Evening").apply {
            id = Utils.getUuid()
            listOf(ScreenOnOffTriggerItem(ScreenOnOffItem.SubType.ON), PowerConditionItem(PowerItem.SubType.PLUG),
                VibrateActionItem(VibrateItem.SubType.VIBRATE).apply { vibrateTimeInMillis = 1500 }, WifiActionItem(WifiItem.SubType.ENABLE))
                .forEach { it.id = Utils.getUuid(); addTaskItem(it) }
        }
        val main = routineTab(routine)
        waitFor("row Evening") { main.row("Evening") != null }
        main.row("Evening")!!.performClick()
        idle()
        // The detail screen is opened from the intent the tab's row click asked for.
        val detail = open(RoutineDetailActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent)
        detail.findViewById<View>(R.id.ib_more)!!.performClick()
        idle()
        val more = detail.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        click(more.requireDialog().window!!.decorView, detail.getString(R.string.dialog_fragment_item_routine_edit))
        val request = shadowOf(detail).nextStartedActivityForResult
        val editor = start(request.intent)
        val list = editor.findViewById<RecyclerView>(R.id.rv_task)!!
        // A task for API 28 and later is not marked unsupported on a newer device.
        assertNotEquals(editor.getString(R.string.common_error_api_level_not_supported),
            list.getChildAt(3).findViewById<TextView>(R.id.tv_desc)!!.text.toString())

        // A tap edits the task in its page, titled with the task's name; Done puts it back in place.
        val vibrateId = editor.tasks()[2].id
        list.getChildAt(2).performClick()
        idle()
        val page = editor.sheet()!!.requireDialog().window!!.decorView
        assertEquals("Vibrate the phone", page.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        click(page, editor.getString(R.string.common_done))
        assertEquals(null, editor.sheet())
        assertEquals(1500L, (editor.tasks()[2] as VibrateActionItem).vibrateTimeInMillis)
        assertNotEquals(vibrateId, editor.tasks()[2].id)

        // A long press on a row switches the editor to EDIT_MODE, in which rows can be dragged.
        list.getChildAt(0).performLongClick()
        idle()
        assertEquals(RoutineNewPresenter.ViewType.EDIT_MODE, editor.presenter.viewType)
        // Moves row 2 (VIBRATE) above row 1 (POWER), giving the order checked next.
        drag(list, 2, 1)
        assertEquals(listOf(TaskItem.Type.SCREEN_ON_OFF, TaskItem.Type.VIBRATE, TaskItem.Type.POWER, TaskItem.Type.WIFI),
            editor.tasks().map { it.type })

        // Together with the add button below, these taps leave SCREEN_ON_OFF, VIBRATE and WIFI, as
        // checked at the end. POWER, row 2 after the drag, is the task removed, and the editor
        // goes back to NEW.
        list.getChildAt(0).performClick()
        list.getChildAt(2).performClick()
        idle()
        editor.findViewById<View>(R.id.fab_task_add)!!.performClick()
        idle()
        assertEquals(RoutineNewPresenter.ViewType.NEW, editor.presenter.viewType)

        editor.done()
        val edited = editor.confirmTitle("Evening", false)
        // The result keeps the routine's id, so RoutineManager replaces it: the list still holds
        // one routine, now with three tasks.
        assertEquals(routine.id, edited.id)

        shadowOf(detail).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(editor).resultIntent)
        // The update reaches RoutineManager's list asynchronously, so the test waits for its task
        // count to drop to 3.
        waitFor("the edited routine") { RoutineManager.getRoutineItem(routine.id!!)!!.taskItems.size == 3 }
        assertEquals(listOf(TaskItem.Type.SCREEN_ON_OFF, TaskItem.Type.VIBRATE, TaskItem.Type.WIFI),
            RoutineManager.getRoutineItem(routine.id!!)!!.taskItems.map { it.type })
        assertEquals(1, RoutineManager.routineItems.size)
    }

    @Test
    fun premiumTaskOpensThePurchaseScreenAndMissingPermissionsThePermissionPage() {
        val editor = start()
        // A condition for API 21 and later is offered on a newer device, once a trigger leads.
        editor.pick(3, "Screen on/off", "When the screen turns on")
        // A null behaviour leaves the app toggle type's list open, so its "If an app is in use"
        // row can be checked.
        val apps = editor.pick(6, editor.getString(R.string.common_task_type_app_toggle), null)
        var row: View = views(apps).first { it is TextView && it.text.toString() == "If an app is in use" }
        while (!row.isClickable) row = row.parent as View
        assertTrue(row.isEnabled)
        editor.sheet()!!.dismiss()
        idle()

        // Choosing this behaviour starts PurchaseActivity for a result instead of adding the task.
        editor.pick(8, editor.getString(R.string.common_task_type_routine_status), "Start another routine")
        assertEquals(PurchaseActivity::class.java.name, shadowOf(editor).nextStartedActivityForResult.intent.component!!.className)
        editor.sheet()!!.dismiss()
        idle()

        // Location permissions were never granted here, so the sheet shows PermissionFragment with
        // the fine-location item instead of the behaviour's page.
        val root = editor.pick(1, "Location", "When you arrive at a place")
        assertTrue(editor.sheet()!!.childFragmentManager.findFragmentById(R.id.fcv_container) is PermissionFragment)
        assertTrue(views(root).any { it is TextView && it.text.toString() == editor.getString(R.string.fragment_permission_item_access_fine_location_title) })
    }

    @Test
    fun aTaskTypeOnThePagerRestoredAfterRecreationOpensItsBehaviours() {
        start().findViewById<View>(R.id.fab_task_add)!!.performClick()
        idle()
        // The editor is recreated while its task sheet is open; the sheet and its pager are
        // restored with it.
        val editor = screens.last().recreate().get() as RoutineNewActivity
        idle(500)
        val root = editor.sheet()!!.requireDialog().window!!.decorView
        // A type clicked on the restored pager must still open its behaviour page, here
        // WifiFragment.
        click(root.findViewById<View>(R.id.vp_feature_group)!!, editor.getString(R.string.common_task_type_wifi))
        assertTrue(editor.sheet()!!.childFragmentManager.findFragmentById(R.id.fcv_container) is WifiFragment)
    }

    @Test
    fun theTitleSheetOpenWhenTheEditorIsRecreatedLeavesNoDeadSheetAndDoneOpensAWorkingOne() {
        start().apply {
            pick(3, "Screen on/off", "When the screen turns on")
            click(pick(4, "Vibrate", "Vibrate the phone"), getString(R.string.common_done))
            // Done with a trigger and an action opens the title dialog, which is left open during
            // the recreation.
            done()
        }
        val editor = screens.last().recreate().get() as RoutineNewActivity
        idle(500)
        // No RoutineTitleDialog comes back after recreation.
        assertTrue(editor.supportFragmentManager.fragments.none { it is RoutineTitleDialog })
        // Done then opens a new title dialog, and saving through it works as it does without
        // recreation.
        editor.done()
        assertEquals("Morning", editor.confirmTitle("Morning", false).title)
    }
}
