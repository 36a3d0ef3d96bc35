/*
 * Tracks which edition of the app the user has bought through Google Play Billing and tells
 * registered listeners about it. setupBillingClient must run first: it builds the single client,
 * connects, and on success calls queryInAppPurchases, which reports PREMIUM or FREE through
 * QueryListenerRegistry. purchase looks up the premium SKU details on the IO dispatcher and then
 * opens the billing flow on the main thread. The result comes back through onPurchasesUpdated.
 * Every edition report goes through the registry, which notifies the listeners and stores the
 * value in currentEditionType. removeBillingClient drops the client so that a later setup builds a
 * new one.
 */
package com.qualania.algo.manager

import android.app.Activity
import android.content.Context
import androidx.annotation.StringRes
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.qualania.algo.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

object InAppBillingManager : PurchasesUpdatedListener {
    /**
     * Feature flags for each edition; the constructor arguments are in the order of the
     * properties, so FREE, for example, has native and interstitial ads on and a limited routine
     * item count.
     */
    enum class EditionType(val isMorePremiumImageEnabled: Boolean,
                           val isPremiumUpgradeMenuEnabled: Boolean,
                           val isNativeAdEnabled: Boolean,
                           val isInterstitialAdEnabled: Boolean,
                           val isRewardedVideoAdEnabled: Boolean,
                           val isRoutineItemCountLimited: Boolean) {
        FREE(false, true, true, true, false, true),
        PRO(false, true, true, false, false, false),
        PREMIUM(true, false, false, false, false, false)
    }
    enum class Sku(val skuString: String) {
        EDITION_PREMIUM("algo.edition.premium"),
        EDITION_PRO("algo.edition.pro")
    }

    interface OnQueryListener {
        fun onInAppBillingQueried(editionType: EditionType)
        fun onInAppBillingError(@StringRes errorCode: Int)
    }
    object QueryListenerRegistry : OnQueryListener {
        /**
         * Listeners are keyed by target, so registering the same target again replaces its earlier
         * listener.
         */
        private val onQueryPremiumPurchaseListeners = HashMap<String, OnQueryListener>()
        override fun onInAppBillingQueried(editionType: EditionType) {
            onQueryPremiumPurchaseListeners.forEach { it.value.onInAppBillingQueried(editionType) }
            // The listeners run before the field is updated, so a listener that reads
            // currentEditionType during its callback still sees the previous edition.
            InAppBillingManager.currentEditionType = editionType
        }
        override fun onInAppBillingError(@StringRes errorCode: Int) {
            onQueryPremiumPurchaseListeners.forEach { it.value.onInAppBillingError(errorCode) }
        }
        fun register(target: String, listener: OnQueryListener) {
            onQueryPremiumPurchaseListeners[target] = listener
        }
        fun unregister(target: String) {
            onQueryPremiumPurchaseListeners.remove(target)
        }
    }

    private var billingClient: BillingClient? = null
    var currentEditionType: EditionType = EditionType.FREE

    // 비용을 지불하고 구매를 수행하였는지 여부를 판단한다.
    // 1. 구매상태가 완료인가?
    // 2. 구매가 완료되었다면 Acknowledge되었는가? acknowledge 되어 있지 않다면 acknowledge를 요청한다.
    // 3. 구매 항목에 체크하고자 하는 SKU가 포함되어 있는가?
    private fun hasPurchase(purchase: Purchase, sku: Sku): Boolean {
        // A purchase in any other state, such as pending, counts as not owned and is not
        // acknowledged.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                // The callback is empty, so the acknowledgement result is never checked, and this
                // method returns without waiting for it.
                billingClient?.acknowledgePurchase(acknowledgePurchaseParams) { }
            }
            if (sku.run { purchase.skus.contains(skuString) }) {
                return true
            }
        }
        return false
    }

    /**
     * Suspends until the SKU query callback resumes the continuation with flow params for the
     * premium SKU, or with null.
     */
    private suspend fun requestBillingFlowParams(): BillingFlowParams? = suspendCancellableCoroutine {
        val skuDetailsParams = SkuDetailsParams.newBuilder()
                .setSkusList(ArrayList<String>().apply {
                    add(Sku.EDITION_PREMIUM.skuString)
                })
                .setType(BillingClient.SkuType.INAPP)
                .build()
        billingClient?.querySkuDetailsAsync(skuDetailsParams) { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                skuDetailsList?.forEach { skuDetails ->
                    if (skuDetails.sku == Sku.EDITION_PREMIUM.skuString) {
                        it.resume(BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetails)
                                .build()
                        )
                        // Returning here keeps the continuation from being resumed a second time
                        // by the fallback below, which would throw.
                        return@querySkuDetailsAsync
                    }
                }
            }
            // Reached when the response is not OK, the list is null, or no entry matches the
            // premium SKU.
            it.resume(null)
        } ?: it.resume(null) // no billing client: no flow, so the purchase fails instead of waiting
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // A cancelled or failed flow has a non-OK code, so listeners get no callback at all in
        // that case.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                if (hasPurchase(purchase, Sku.EDITION_PREMIUM)) {
                    // Listeners are notified once for each matching purchase in the list.
                    QueryListenerRegistry.onInAppBillingQueried(EditionType.PREMIUM)
                }
            }
        }
    }

    // Premimum을 구매한다.
    suspend fun purchase(activity: Activity) {
        // The SKU query runs on IO, but launchBillingFlow is called on Main because it opens UI
        // from the activity.
        withContext(Dispatchers.Main) {
            val billingFlowParams = withContext(Dispatchers.IO) {
                requestBillingFlowParams()
            }
            if (billingFlowParams != null) {
                // If the client was removed while the query ran, nothing happens and no error is
                // reported.
                billingClient?.launchBillingFlow(activity, billingFlowParams)
            } else {
                QueryListenerRegistry.onInAppBillingError(R.string.common_error_purchase_failure)
            }
        }
    }

    // 사용자의 모든 구매 항목을 조회한다.
    // 단, in-app 항목에 한하여 모든 구매 항목을 조회한다.
    fun queryInAppPurchases() {
        // While the client is not ready, the method returns without notifying any listener.
        if (billingClient?.isReady == true) {
            var hasSkuEditionPremium: Boolean = false
            billingClient!!.queryPurchasesAsync(BillingClient.SkuType.INAPP) { billingResult, purchases ->
                val responseCode = billingResult.responseCode
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    purchases.forEach { purchase ->
                        if (hasPurchase(purchase, Sku.EDITION_PREMIUM)) {
                            hasSkuEditionPremium = true
                        }
                    }
                }

                // in-app item
                if (hasSkuEditionPremium) {
                    QueryListenerRegistry.onInAppBillingQueried(EditionType.PREMIUM)
                } else {
                    // A non-OK response also leads here, because the flag stays false; a
                    // SERVICE_UNAVAILABLE result is therefore reported as FREE.
                    QueryListenerRegistry.onInAppBillingQueried(EditionType.FREE)
                }
            }
        }
    }

    fun registerQueryListener(target: String, listener: OnQueryListener) {
        QueryListenerRegistry.register(target, listener)
    }

    fun removeBillingClient() {
        // endConnection is only called on a ready client, but the reference is cleared either way.
        if (billingClient?.isReady == true) {
            billingClient!!.endConnection()
        }
        billingClient = null
    }

    fun setupBillingClient(context: Context) {
        // Calling setup again while a client exists does nothing, even if that client never
        // connected.
        if (null == billingClient) {
            billingClient = BillingClient.newBuilder(context)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build()

            billingClient!!.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    val responseCode = billingResult.responseCode
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        // If setup fails, the client stays set but not ready, so later
                        // queryInAppPurchases calls do nothing.
                        queryInAppPurchases()
                    }
                }

                // No reconnection is attempted; later calls depend on their isReady checks.
                override fun onBillingServiceDisconnected() {
                }
            })
        }
    }

    fun unregisterQueryListener(target: String) {
        QueryListenerRegistry.unregister(target)
    }
}
