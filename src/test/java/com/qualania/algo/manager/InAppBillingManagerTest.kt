/*
 * Checks the edition state InAppBillingManager reports, from setup through a purchase flow to a
 * query that finds a premium purchase. A registered query listener records every edition the
 * manager reports, so both the final state and the order of reports are checked. The purchase
 * coroutine runs on the Main dispatcher, so the test idles Robolectric's paused main looper until
 * it ends. Teardown clears the test purchase, removes the billing client and stops Koin, so the
 * next test starts with no purchase and no client.
 */
package com.qualania.algo.manager

import android.app.Activity
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.qualania.algo.manager.InAppBillingManager.EditionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InAppBillingManagerTest {
    @After
    fun tearDown() {
        // The test purchase is set on BillingClient itself rather than on one client instance, so
        // it stays set for later tests unless it is cleared here.
        BillingClient.setTestPurchase(null)
        InAppBillingManager.removeBillingClient()
        stopKoin()
    }

    @Test
    fun freeAfterSetupAndPremiumOnlyOnceATestSetsAPurchase() {
        val queried = ArrayList<EditionType>()
        InAppBillingManager.registerQueryListener("test", object : InAppBillingManager.OnQueryListener {
            override fun onInAppBillingQueried(editionType: EditionType) { queried.add(editionType) }
            override fun onInAppBillingError(errorCode: Int) {}
        })
        // The manager must be set up before the first assertion; the listener is registered first
        // so it also receives the edition reported during setup.
        InAppBillingManager.setupBillingClient(RuntimeEnvironment.getApplication())
        assertEquals(EditionType.FREE, InAppBillingManager.currentEditionType)

        // the purchase flow runs to its end and leaves the app unpaid
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Dispatchers.Main is served by the main looper, which Robolectric keeps paused, so the
        // job only makes progress while the loop below idles the looper.
        val job = GlobalScope.launch(Dispatchers.Main) { InAppBillingManager.purchase(activity) }
        // The five second deadline bounds the loop, so a purchase that never ends fails the next
        // assertion instead of hanging the run.
        val deadline = System.currentTimeMillis() + 5000
        while (!job.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(true, job.isCompleted)
        // Querying after the flow shows that the flow alone stored no purchase the manager can
        // find.
        InAppBillingManager.queryInAppPurchases()
        assertEquals(EditionType.FREE, InAppBillingManager.currentEditionType)

        BillingClient.setTestPurchase(InAppBillingManager.Sku.EDITION_PREMIUM.skuString)
        InAppBillingManager.queryInAppPurchases()
        assertEquals(EditionType.PREMIUM, InAppBillingManager.currentEditionType)
        // Exactly three reports are expected (setup, then the two queries), so an extra report
        // from setup or the purchase flow makes this fail.
        assertEquals(listOf(EditionType.FREE, EditionType.FREE, EditionType.PREMIUM), queried)
        InAppBillingManager.unregisterQueryListener("test")
    }
}
