/*
 * Creates run-log entries by adding and playing routines off the main thread, then opens
 * MainActivity on its log tab through the notification extra. The first test checks one day group
 * holding one row per entry. It then checks that a row opens the routine tab and
 * RoutineDetailActivity, and that confirming the clear dialog empties the log table. The second
 * test checks that a condition judged false is logged with the false state text, and the third
 * that an empty log shows the empty row.
 */
package com.qualania.algo.ui

import android.content.Intent
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.qualania.algo.R
import com.qualania.algo.manager.RoutineLogManager
import com.qualania.algo.manager.RoutineManager
import com.qualania.algo.model.routine.task.notification.vibrate.VibrateActionItem
import com.qualania.algo.model.routine.task.sound.soundmode.SoundModeConditionItem
import com.qualania.algo.model.routine.task.sound.soundmode.SoundModeItem
import com.qualania.algo.model.routine.task.notification.vibrate.VibrateItem
import com.qualania.algo.ui.dialog.ConfirmDialogFragment
import com.qualania.algo.ui.main.MainActivity
import com.qualania.algo.ui.main.routine.RoutineFragment
import com.qualania.algo.ui.main.routinedetail.RoutineDetailActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.Shadows.shadowOf
import com.qualania.algo.util.AppUtils
import com.qualania.algo.util.Utils
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The log tab lists the run log by day, newest first, and clears it. */
@RunWith(RobolectricTestRunner::class)
class LogTabTest {

    @After
    fun tearDown() = resetApp()

    /**
     * The notification extra makes MainActivity open on the log tab rather than the routine tab.
     */
    private fun openLogTab(): MainActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("com.qualania.algo.ORIGIN_NOTIFICATION_ACTION_LOG", true)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        settle(500)
        return activity
    }

    @Test
    fun aRunIsListedUnderItsDayAndClearEmptiesIt() {
        val buzz = routine("Buzz", VibrateActionItem(VibrateItem.SubType.VIBRATE))
        // The log is emptied first, so every entry read afterwards comes from this single run of
        // the routine.
        offMain {
            RoutineLogManager.deleteAll()
            RoutineManager.addRoutineItem(buzz, true)
            RoutineManager.playRoutineItem(buzz.id!!)
            RoutineManager.traversalItem(null) // the service's walk over the running routines
        }
        // The expected rows are built from entries read directly from the manager; the !! asserts
        // the query returned a list.
        val logs = runBlocking { RoutineLogManager.selectAll()!! }
        assertTrue(logs.isNotEmpty())

        val activity = openLogTab()
        val list = activity.findViewById<RecyclerView>(R.id.rv_log)
        // Waits until the inner list of the first day row holds as many rows as there are log
        // entries.
        waitUntil("day row") { list.getChildAt(0)?.findViewById<RecyclerView>(R.id.rv_item)?.childCount == logs.size }
        val day = list.getChildAt(0)
        assertEquals(1, list.childCount)
        // The day header is formatted from the first entry's timestamp.
        assertEquals(Utils.getLocalizedDateByUnixTime(logs[0].timestamp), day.text(R.id.tv_date))
        val rows = day.findViewById<RecyclerView>(R.id.rv_item)
        // Each expected description uses the screen's format string, filled with the state text
        // and the task name resource taken from the second element of getTaskItemName.
        logs.forEachIndexed { i, log ->
            val context = activity
            val desc = context.getString(R.string.fragment_log_item_desc_format,
                AppUtils.getTaskItemStateText(context, log.taskBehaviorType, log.taskState),
                context.getString(AppUtils.getTaskItemName(log.taskType, log.taskBehaviorType, log.taskSubType).second))
            assertEquals("Buzz", rows.getChildAt(i).text(R.id.tv_title))
            assertEquals(desc, rows.getChildAt(i).text(R.id.tv_desc))
        }

        // a row opens its routine: the routine tab, then the routine's detail
        rows.getChildAt(0).performClick()
        // peek leaves the recorded start in place rather than consuming it.
        waitUntil("detail") {
            shadowOf(activity).peekNextStartedActivityForResult()?.intent?.component?.className == RoutineDetailActivity::class.java.name
        }
        // The routine tab must already be in the container by the time the detail activity is
        // started.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fcv_container) is RoutineFragment)
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId = R.id.action_log
        waitUntil("log tab") { activity.findViewById<RecyclerView>(R.id.rv_log)?.childCount == 1 }
        // The list is fetched again after returning to the log tab, because the view found earlier
        // may no longer be the one on screen.
        val list2 = activity.findViewById<RecyclerView>(R.id.rv_log)

        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_log_remove, 0)
        settle()
        val logTab = activity.supportFragmentManager.findFragmentById(R.id.fcv_container)!!
        // The confirm dialog is looked up in the log fragment's child fragment manager under
        // ConfirmDialogFragment's tag.
        val confirm = logTab.childFragmentManager.findFragmentByTag(ConfirmDialogFragment.getDialogTag()) as ConfirmDialogFragment
        confirm.dialog!!.findViewById<android.view.View>(R.id.mb_positive).performClick()
        // The cleared list shows its empty-state row, and the table is then queried to confirm
        // that no entries remain.
        waitUntil("empty row") { list2.getChildAt(0)?.findViewById<android.view.View>(R.id.tv_empty_title) != null }
        assertTrue(runBlocking { RoutineLogManager.selectAll()!!.isEmpty() })
    }

    @Test
    fun aFalseConditionReadsAsItsResult() {
        val app = RuntimeEnvironment.getApplication()
        // The ringer is normal while the condition asks for vibrate, so the condition is judged
        // false.
        app.getSystemService(android.media.AudioManager::class.java).ringerMode = android.media.AudioManager.RINGER_MODE_NORMAL
        val check = routine("Check", SoundModeConditionItem(SoundModeItem.SubType.VIBRATE))
        offMain {
            RoutineLogManager.deleteAll()
            RoutineManager.addRoutineItem(check, true)
            RoutineManager.playRoutineItem(check.id!!)
            RoutineManager.traversalItem(null)
        }
        val list = openLogTab().findViewById<RecyclerView>(R.id.rv_log)
        waitUntil("condition row") { (list.getChildAt(0)?.findViewById<RecyclerView>(R.id.rv_item)?.childCount ?: 0) > 0 }
        val rows = list.getChildAt(0).findViewById<RecyclerView>(R.id.rv_item)
        // Expected text: the false state text plus the name of the vibrate sound-mode condition.
        val expected = app.getString(R.string.fragment_log_item_desc_format, app.getString(R.string.common_state_false),
            app.getString(R.string.common_sub_type_sound_mode_vibrate_condition))
        // Comparing whole lists also proves that exactly one row was logged.
        assertEquals(listOf(expected), (0 until rows.childCount).map { rows.getChildAt(it).text(R.id.tv_desc) })
    }

    @Test
    fun anEmptyLogShowsTheEmptyRow() {
        // runBlocking finishes the delete before the activity is built, so the tab cannot read
        // stale entries.
        runBlocking { RoutineLogManager.deleteAll() }
        val list = openLogTab().findViewById<RecyclerView>(R.id.rv_log)
        // An empty log must still give the list exactly one child, and that child must be the
        // empty-state row.
        waitUntil("empty row") { list.childCount == 1 && list.getChildAt(0).findViewById<android.view.View>(R.id.tv_empty_title) != null }
    }
}
