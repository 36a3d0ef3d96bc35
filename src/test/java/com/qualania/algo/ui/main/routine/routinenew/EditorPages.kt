package com.qualania.algo.ui.main.routine.routinenew

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.os.PowerManager
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.qualania.algo.R
import com.qualania.algo.manager.RoutineManager
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.service.AlgoService
import com.qualania.algo.ui.main.MainActivity
import com.qualania.algo.ui.main.routine.routinenew.tasksheet.TaskSheetFragment
import com.qualania.algo.ui.resetApp
import com.qualania.algo.ui.settle
import com.qualania.algo.ui.waitUntil
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The routine editor as the user drives it: the task sheet, a type, a behaviour, its page. */
class EditorPages(intent: Intent = Intent(RuntimeEnvironment.getApplication(), RoutineNewActivity::class.java)
    .putExtra("view_type", "NEW")) {
    val controller = Robolectric.buildActivity(RoutineNewActivity::class.java, intent).setup()
    val activity: RoutineNewActivity = controller.get()

    /** The tasks the editor holds. */
    val tasks: List<TaskItem> get() = (activity.adapterView as RoutineTaskModel).taskItems

    /** Every permission a task asks for, granted. */
    fun grantAll() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationPolicyAccessGranted(true)
    }

    /** Lets the looper run, past the 600 ms in which the editor's buttons ignore another tap. */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** The open task sheet; one opened from a page (the logic page's) is found in that page. */
    fun sheet(): TaskSheetFragment? {
        var sheet = activity.supportFragmentManager.findFragmentByTag(TaskSheetFragment.fragmentTag) as TaskSheetFragment?
        while (true) {
            val page = sheet?.childFragmentManager?.findFragmentById(R.id.fcv_container) ?: return sheet
            sheet = page.childFragmentManager.findFragmentByTag(TaskSheetFragment.fragmentTag) as TaskSheetFragment? ?: return sheet
        }
    }

    /** The page the sheet shows, or null once the sheet has closed. */
    fun pageOrNull(): Fragment? = sheet()?.childFragmentManager?.findFragmentById(R.id.fcv_container)

    fun page(): Fragment = pageOrNull()!!

    /** Opens the sheet with the add button and picks a type and a behaviour (see [pick]). */
    fun add(group: Int, type: Int, behavior: Int): Fragment? {
        idle()
        activity.findViewById<View>(R.id.fab_task_add).performClick()
        return pick(group, type, behavior)
    }

    /**
     * Picks a type in tab [group] of the open sheet and one of its behaviours, both by title;
     * returns the behaviour's page, or null when the behaviour was added at once.
     */
    fun pick(group: Int, type: Int, behavior: Int): Fragment? {
        idle()
        val pager = find<ViewPager2>(page().requireView())
        pager.currentItem = group
        idle()
        clickText(activity.getString(type), pager)
        click(behavior)
        return pageOrNull()
    }

    fun click(text: Int) = clickText(activity.getString(text))

    /** Clicks the shown text, scrolling the lists it may be in and waiting for lists loaded in the background. */
    fun clickText(text: String, root: View = page().requireView()) {
        var view: View? = null
        for (attempt in 0 until 50) {
            view = findText(root, text) ?: findAll(root, RecyclerView::class.java).firstNotNullOfOrNull { list ->
                (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOfOrNull {
                    list.scrollToPosition(it)
                    shadowOf(Looper.getMainLooper()).idle()
                    findText(root, text)
                }
            }
            if (view != null) break
            Thread.sleep(10)
            idle()
        }
        var clickable: View = view ?: error("no \"$text\" on ${page()}")
        while (!clickable.isClickable) clickable = clickable.parent as View
        clickable.performClick()
        idle()
    }

    fun picker(id: Int, value: Int) {
        page().requireView().findViewById<NumberPicker>(id).value = value
    }

    fun done() {
        page().requireView().findViewById<View>(R.id.mb_positive).performClick()
        idle()
    }

    /** The bottom bar's Done, then the title dialog's OK; an interstitial shown before the editor finishes is closed. */
    fun save(title: String, repeat: Boolean) {
        activity.findViewById<View>(R.id.bottom_app_bar).findViewById<View>(R.id.action_done).performClick()
        idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single().requireDialog()
        dialog.findViewById<TextView>(R.id.ctiet_routine_title).text = title
        dialog.findViewById<CheckBox>(R.id.cb_repeat).isChecked = repeat
        clickText(activity.getString(R.string.common_ok), dialog.window!!.decorView)
        if (!activity.isFinishing) ShadowDialog.getLatestDialog().dismiss().also { idle() }
    }

    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    inline fun <reified T : View> find(view: View): T = findAll(view, T::class.java).first()

    fun <T : View> findAll(view: View, type: Class<T>): List<T> = when {
        type.isInstance(view) -> listOf(type.cast(view)!!)
        view is ViewGroup -> (0 until view.childCount).flatMap { findAll(view.getChildAt(it), type) }
        else -> emptyList()
    }
}

/**
 * A routine as the user makes and runs it: the routine tab's add button opens the editor, the
 * saved routine comes back to the tab, which plays it, and AlgoService, started for it, listens for
 * its trigger.
 */
class RoutineRun {
    val app: Application = RuntimeEnvironment.getApplication()
    val main: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val editors = mutableListOf<EditorPages>()
    var service: ServiceController<AlgoService>? = null

    /** The editor the add button opens. */
    fun newRoutine(): EditorPages {
        settle(500)
        main.get().findViewById<View>(R.id.efab_routine_add).performClick()
        settle()
        return EditorPages(shadowOf(main.get()).nextStartedActivityForResult.intent).also { editors += it }
    }

    /**
     * Saves the editor's routine under title; the tab hands it to RoutineManager, which plays it,
     * and asks for the service, started here when none runs.
     */
    fun save(editor: EditorPages, title: String, repeat: Boolean = false): RoutineItem {
        editor.save(title, repeat)
        shadowOf(main.get()).receiveResult(editor.controller.intent, Activity.RESULT_OK, shadowOf(editor.activity).resultIntent)
        // The list is read while the manager adds to it off the main thread, so under the list's own lock.
        waitUntil("$title running") {
            synchronized(RoutineManager.routineItems) { RoutineManager.routineItems.any { it.title == title && it.state == RoutineItem.State.RUNNING } }
        }
        // A service that stopped itself when nothing ran is started again, as the tab's request does on a device.
        if (service?.let { shadowOf(it.get()).isStoppedBySelf } == true) service = service!!.destroy().let { null }
        if (service == null) {
            // the tab asks for it on the main thread, just after the routine has turned RUNNING
            waitUntil("the service asked for") { shadowOf(app).peekNextStartedService() != null }
            val intent = shadowOf(app).nextStartedService
            assertEquals(AlgoService::class.java.name, intent.component!!.className)
            service = Robolectric.buildService(AlgoService::class.java, intent).create().startCommand(0, 1)
        }
        settle(500)
        return RoutineManager.routineItems.single { it.title == title }
    }

    /** Waits (at most 10 s) until the running routine has walked to its end. */
    fun awaitDone(routine: RoutineItem) =
        waitUntil("${routine.title} done", 10000) { routine.state == RoutineItem.State.DONE }

    /** Whether the service has a receiver registered for action. */
    fun listensTo(action: String) = shadowOf(app).registeredReceivers.any { it.intentFilter.hasAction(action) }

    fun close() {
        service?.destroy()
        RoutineManager.unregisterListener(AlgoService::class.java.simpleName)
        editors.forEach { it.controller.pause().stop().destroy() }
        main.pause().stop().destroy()
        resetApp()
    }
}
