/*
 * Seeds RoutineManager's shared routine list, builds MainActivity under Robolectric, and drives
 * the routine tab through its row toggles, the more sheet and the add button. Each change is
 * posted to the main looper, so the tests poll with waitUntil and settle until the rows show it,
 * then check RoutineManager as well. The same seeding helper backs the checks of the free-edition
 * routine cap, the empty row, the premium edition set through BillingClient's test purchase, and
 * where the adapter places the ad entry. The shared singletons are reset after every test.
 */
package com.qualania.algo.ui

import android.app.Activity
import android.content.Intent
import android.widget.ToggleButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.qualania.algo.R
import com.qualania.algo.manager.InAppBillingManager
import com.qualania.algo.manager.RoutineManager
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.notification.vibrate.VibrateActionItem
import com.qualania.algo.model.routine.task.notification.vibrate.VibrateItem
import com.qualania.algo.model.routine.task.powerandbattery.power.PowerItem
import com.qualania.algo.model.routine.task.powerandbattery.power.PowerTriggerItem
import com.qualania.algo.ui.dialog.ConfirmDialogFragment
import com.qualania.algo.ui.main.MainActivity
import com.qualania.algo.ui.main.list.RoutineListAdapter
import com.qualania.algo.ui.main.routine.routinenew.RoutineNewActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The routine tab as MainActivity shows it, with the native ad row of the free edition. */
@RunWith(RobolectricTestRunner::class)
class RoutineTabTest {

    /**
     * Runs after every test, since start and the edition checks expect no routines, billing client
     * or Koin context left over from an earlier test.
     */
    @After
    fun tearDown() = resetApp()

    /**
     * A routine with one power-plug trigger and one vibrate action; routine() gives it and its
     * tasks fresh ids.
     */
    private fun powerRoutine(title: String) =
        routine(title, PowerTriggerItem(PowerItem.SubType.PLUG), VibrateActionItem(VibrateItem.SubType.VIBRATE))

    /**
     * Clears the shared list first so the activity sees only the given routines, all added inside
     * runBlocking before the activity is built; with no arguments the tab starts on an empty
     * repository.
     */
    private fun start(vararg routines: RoutineItem): MainActivity {
        RoutineManager.routineItems.clear()
        runBlocking { routines.forEach { RoutineManager.addRoutineItem(it, true) } }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Gives the list's loading work time to post back before the test looks at rows.
        settle(500)
        return activity
    }

    private fun MainActivity.list(): RecyclerView = findViewById(R.id.rv_routine)

    /**
     * The first fragment of manager, or null when it holds none; used to reach the more sheet's
     * menu page.
     */
    private fun fragment(manager: androidx.fragment.app.FragmentManager): Fragment? =
        manager.fragments.firstOrNull()

    @Test
    fun rowsPlayStopAndDeleteThroughTheMoreSheet() {
        // Kept so its id can be looked up in RoutineManager after the row is toggled and deleted.
        val alpha = powerRoutine("Alpha")
        val activity = start(alpha, powerRoutine("Beta"))
        val list = activity.list()
        waitUntil("both rows") { list.rowTitled("Alpha") != null && list.rowTitled("Beta") != null }
        assertEquals("Stopped", list.rowTitled("Alpha")!!.text(R.id.tv_desc))

        // The toggle's effect reaches the row text only after the looper runs, hence the wait
        // before the manager's state is checked.
        list.rowTitled("Alpha")!!.findViewById<ToggleButton>(R.id.tb_play_stop).performClick()
        waitUntil("Alpha running") { list.rowTitled("Alpha")?.text(R.id.tv_desc) == "Running" }
        assertEquals(RoutineItem.State.RUNNING, RoutineManager.getRoutineItem(alpha.id!!)!!.state)
        list.rowTitled("Alpha")!!.findViewById<ToggleButton>(R.id.tb_play_stop).performClick()
        waitUntil("Alpha stopped") { list.rowTitled("Alpha")?.text(R.id.tv_desc) == "Stopped" }
        // Toggling Alpha twice leaves Beta untouched.
        assertEquals("Stopped", list.rowTitled("Beta")!!.text(R.id.tv_desc))

        list.rowTitled("Alpha")!!.findViewById<android.view.View>(R.id.ib_more).performClick()
        settle()
        val routineTab = activity.supportFragmentManager.findFragmentById(R.id.fcv_container)!!
        // single() fails the test unless exactly one DialogFragment, the more sheet, is open in
        // the routine tab's child manager.
        val sheet = routineTab.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        val menu = fragment(sheet.childFragmentManager)!!.requireView() as RecyclerView
        settle()
        menu.rowTitled("Delete")!!.performClick()
        waitUntil("Alpha removed") { list.rowTitled("Alpha") == null }
        assertNull(RoutineManager.getRoutineItem(alpha.id!!))
        // Only Beta is left, so the count is 1.
        assertEquals(1, RoutineManager.getRoutineItemCount())
    }

    @Test
    fun addOpensTheEditorUntilTheFreeLimit() {
        // With one routine the add button launches RoutineNewActivity for a result.
        val activity = start(powerRoutine("One"))
        activity.findViewById<android.view.View>(R.id.efab_routine_add).performClick()
        settle()
        assertEquals(RoutineNewActivity::class.java.name,
            shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)

        // A second activity seeded with five routines: add now shows the ConfirmDialogFragment and
        // starts no activity.
        val full = start(*Array(5) { powerRoutine("R$it") })
        full.findViewById<android.view.View>(R.id.efab_routine_add).performClick()
        settle()
        val routineTab = full.supportFragmentManager.findFragmentById(R.id.fcv_container)!!
        assertNotNull(routineTab.childFragmentManager.findFragmentByTag(ConfirmDialogFragment.getDialogTag()))
        assertNull(shadowOf(full).nextStartedActivityForResult)
    }

    @Test
    fun theLimitSheetOpenWhenTheScreenIsRecreatedLeavesNoDeadSheet() {
        // Built by hand to keep the controller, so the screen can be recreated while the limit
        // dialog is up.
        RoutineManager.routineItems.clear()
        runBlocking { repeat(5) { RoutineManager.addRoutineItem(powerRoutine("R$it"), true) } }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle(500)
        controller.get().findViewById<android.view.View>(R.id.efab_routine_add).performClick()
        settle()
        // The routine tab of the recreated activity must not bring the dialog back.
        val routineTab = controller.recreate().get().supportFragmentManager.findFragmentById(R.id.fcv_container)!!
        settle()
        assertNull(routineTab.childFragmentManager.findFragmentByTag(ConfirmDialogFragment.getDialogTag()))
    }

    @Test
    fun emptyRepositoryShowsTheEmptyRow() {
        // With no routines the list holds exactly one row, the one carrying the empty title.
        val list = start().list()
        waitUntil("empty row") { list.childCount == 1 && list.getChildAt(0).findViewById<android.view.View>(R.id.tv_empty_title) != null }
    }

    @Test
    fun freeEditionShowsTheAdRowAndPremiumDoesNot() {
        val free = start(powerRoutine("A"), powerRoutine("B")).list()
        waitUntil("ad row") { free.findViewById<android.view.View>(R.id.ad_view) != null }
        assertEquals(InAppBillingManager.EditionType.FREE, InAppBillingManager.currentEditionType)

        // Drops the billing client so the next start connects again and picks up the premium test
        // purchase.
        InAppBillingManager.removeBillingClient()
        BillingClient.setTestPurchase(InAppBillingManager.Sku.EDITION_PREMIUM.skuString)
        val premium = start(powerRoutine("A"), powerRoutine("B")).list()
        waitUntil("rows") { premium.rowTitled("A") != null && premium.rowTitled("B") != null }
        assertEquals(InAppBillingManager.EditionType.PREMIUM, InAppBillingManager.currentEditionType)
        assertNull(premium.findViewById(R.id.ad_view))
    }

    @Test
    fun aReloadedListKeepsTheAdRowSecondWhenARoutineIsAdded() {
        val activity = start(powerRoutine("A"), powerRoutine("B"))
        val adapter = activity.list().adapter as RoutineListAdapter
        // The adapter keeps null for the ad entry; with A then B seeded the order is B, null, A,
        // so the ad sits second.
        waitUntil("ad row") { adapter.routineItems.map { it?.title } == listOf("B", null, "A") }
        // Save and reload run off the main thread through offMain, because the manager posts its
        // callbacks to Main and the looper must keep serving them.
        offMain { RoutineManager.saveRepository(); RoutineManager.loadRepository(activity) }
        settle()

        activity.findViewById<android.view.View>(R.id.efab_routine_add).performClick()
        val editor = shadowOf(activity).nextStartedActivityForResult.intent
        // Answers the editor's request with RESULT_OK and a new routine under the extra the tab
        // reads, as the editor would on save.
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK,
            Intent().putExtra("com.qualania.algo.ROUTINE_ITEM_NEW", powerRoutine("N")))
        waitUntil("N added") { adapter.routineItems.firstOrNull()?.title == "N" }
        // N goes to the front while the ad entry stays second: N, null, B, A.
        assertEquals(listOf("N", null, "B", "A"), adapter.routineItems.map { it?.title })
    }
}
