/*
 * Covers the more tab, the settings screen and the purchase screen. openMore builds MainActivity
 * and selects the more item. The settings tests call BootReceiver directly to test the auto-start
 * switch. They also export to a file, clear the routines and import the file, then import a file
 * marked version 99 and expect it refused. The purchase test goes from no billing connection, to a
 * connected but unpaid state, to a test purchase of the premium SKU. The last test switches tabs
 * right after a premium result.
 */
package com.qualania.algo.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.qualania.algo.R
import com.qualania.algo.manager.InAppBillingManager
import com.qualania.algo.manager.RoutineManager
import com.qualania.algo.model.routine.task.notification.vibrate.VibrateActionItem
import com.qualania.algo.model.routine.task.notification.vibrate.VibrateItem
import com.qualania.algo.receiver.BootReceiver
import com.qualania.algo.service.AlgoService
import com.qualania.algo.ui.main.MainActivity
import com.qualania.algo.ui.main.more.purchase.PurchaseActivity
import com.qualania.algo.ui.main.more.settings.SettingsActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The more tab, the settings screen and the purchase screen. */
@RunWith(RobolectricTestRunner::class)
class MoreTabTest {

    /**
     * A getter, so the current application is fetched on every use.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = resetApp()

    private fun openMore(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId = R.id.action_more
        settle(500)
        return activity
    }

    /**
     * Looks up the snackbar's text view from the decor view and returns null when no snackbar is
     * showing.
     */
    private fun Activity.snackbarText(): String? =
        window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    @Test
    fun moreTabListsItsEntriesAndOpensSettingsAndUpgrade() {
        val activity = openMore()
        val list = activity.findViewById<RecyclerView>(R.id.rv_more)
        // Five rows must appear, but only the first four titles are checked.
        waitUntil("entries") { list.childCount == 5 }
        val titles = (0 until 5).map { list.getChildAt(it).text(R.id.tv_title) }
        assertEquals(listOf("Settings", "Upgrade to Premium", "Send feedback", "Open source licenses"), titles.take(4))
        list.rowTitled("Settings")!!.performClick()
        // nextStartedActivityForResult consumes the settings start, so the next call sees the
        // purchase screen's start instead.
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
        settle(700)
        list.rowTitled("Upgrade to Premium")!!.performClick()
        assertEquals(PurchaseActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun theAutoStartSwitchDecidesWhetherBootStartsTheService() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settle()
        // Delivers BOOT_COMPLETED straight to a new receiver and returns the next started service
        // intent, or null, consuming it so each call sees only its own start.
        val boot = {
            BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
            shadowOf(app).nextStartedService
        }
        // With the switch in its starting state, a boot starts no service.
        assertNull(boot())
        val fragment = settings.supportFragmentManager.findFragmentById(R.id.settings) as PreferenceFragmentCompat
        // One click toggles the switch; the next boot must then start AlgoService.
        fragment.findPreference<SwitchPreferenceCompat>(app.getString(R.string.key_settings_auto_start))!!.performClick()
        assertEquals(AlgoService::class.java.name, boot()!!.component!!.className)
    }

    @Test
    fun exportWritesAFileThatImportReadsBackAndANewerFileIsRefused() {
        // Exactly one routine, so the exported file holds just "Backup".
        RoutineManager.routineItems.clear()
        RoutineManager.routineItems.add(routine("Backup", VibrateActionItem(VibrateItem.SubType.VIBRATE)))
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settle()
        val fragment = settings.supportFragmentManager.findFragmentById(R.id.settings) as PreferenceFragmentCompat
        // Clicking the preference starts a picker for a result, which is answered with RESULT_OK
        // and the file's Uri as data.
        fun pick(key: Int, file: File) {
            fragment.findPreference<androidx.preference.Preference>(app.getString(key))!!.performClick()
            val picker = shadowOf(settings).nextStartedActivityForResult.intent
            shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }

        val file = File(app.filesDir, "export.algo")
        pick(R.string.key_settings_export, file)
        waitUntil("exported") { settings.snackbarText() == app.getString(R.string.activity_settings_export_complete) }
        // Emptying the list between export and import means the single() below proves the routine
        // came back from the file.
        RoutineManager.routineItems.clear()
        pick(R.string.key_settings_import, file)
        waitUntil("imported") { settings.snackbarText() == app.getString(R.string.activity_settings_import_complete) }
        assertEquals("Backup", RoutineManager.routineItems.single().title)

        // Version 99 with an empty routine list: if the import were accepted, the list would end
        // up empty instead of holding "Backup".
        val newer = File(app.filesDir, "newer.algo").apply { writeText("""{"version": 99, "routineItems": []}""") }
        pick(R.string.key_settings_import, newer)
        waitUntil("refused") { settings.snackbarText() == app.getString(R.string.activity_settings_import_error_not_supported_this_app_version) }
        assertEquals("Backup", RoutineManager.routineItems.single().title)
    }

    @Test
    fun purchaseListsItsItemsStaysFreeUnpaidAndShowsTheCompletedScreenOncePaid() {
        // The billing client is removed first, so the first purchase click runs with no billing
        // connection.
        InAppBillingManager.removeBillingClient()
        val purchase = Robolectric.buildActivity(PurchaseActivity::class.java).setup().get()
        settle(500)
        val items = purchase.findViewById<RecyclerView>(R.id.rv_purchase)
        waitUntil("items") { items.childCount == 4 }
        assertNotNull(items.rowTitled(app.getString(R.string.fragment_purchase_item_unlimited_routine_title)))

        // without a billing connection the purchase fails with its message
        purchase.findViewById<android.view.View>(R.id.mb_purchase).performClick()
        waitUntil("failure toast") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.common_error_purchase_failure) }

        InAppBillingManager.setupBillingClient(app)
        settle(700)
        purchase.findViewById<android.view.View>(R.id.mb_purchase).performClick()
        settle(500)
        // Connected but with no purchase recorded, the edition stays FREE and the completed
        // screen's button is absent.
        assertEquals(InAppBillingManager.EditionType.FREE, InAppBillingManager.currentEditionType)
        assertNull(purchase.findViewById(R.id.mb_start_premium))

        // With the premium SKU string passed to setTestPurchase, the purchase query must lead to
        // the completed screen and a RESULT_OK result.
        BillingClient.setTestPurchase(InAppBillingManager.Sku.EDITION_PREMIUM.skuString)
        InAppBillingManager.queryInAppPurchases()
        waitUntil("completed screen") { purchase.findViewById<android.view.View>(R.id.mb_start_premium) != null }
        assertEquals(Activity.RESULT_OK, shadowOf(purchase).resultCode)
    }

    /**
     * There is no assertion: the test passes if the tab switch and the settle that follows throw
     * nothing while the premium result is still being handled.
     */
    @Test
    fun leavingTheTabDuringThePremiumFadeDoesNotCrash() {
        val activity = openMore()
        val list = activity.findViewById<RecyclerView>(R.id.rv_more)
        waitUntil("entries") { list.rowTitled("Upgrade to Premium") != null }
        list.rowTitled("Upgrade to Premium")!!.performClick()
        // Answers the purchase screen with RESULT_OK straight away, then leaves the tab before the
        // screen has settled.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent())
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId = R.id.action_routine
        settle(1500)
    }
}
