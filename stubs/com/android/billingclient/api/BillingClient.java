// Stand-in for Google Play Billing Library 4.x (the Play Store is another program, not rebuilt here).
// The connection always succeeds; the account holds no purchase, so purchase queries answer unpaid and a
// purchase flow ends without a purchase. Only a test's own call (setTestPurchase) may put a purchase there.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public @interface SkuType {
        String INAPP = "inapp";
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_DISCONNECTED = -1;
        int ITEM_NOT_OWNED = 8;
    }

    /** The purchases of the account on this machine: none unless a test sets one. */
    private static final List<Purchase> purchases = new ArrayList<>();

    /** Test hook: the account owns {@code sku} (purchased, not yet acknowledged), or nothing when null. */
    public static synchronized void setTestPurchase(@Nullable String sku) {
        purchases.clear();
        if (sku != null) purchases.add(new Purchase(sku, "test-token-" + sku));
    }

    public static Builder newBuilder(@NonNull Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(@NonNull PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    private BillingResult result(int code) {
        return new BillingResult(ready ? code : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    public void startConnection(@NonNull BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void queryPurchasesAsync(@NonNull String skuType, @NonNull PurchasesResponseListener responseListener) {
        List<Purchase> owned = new ArrayList<>();
        synchronized (BillingClient.class) {
            if (ready && SkuType.INAPP.equals(skuType)) owned.addAll(purchases);
        }
        responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), owned);
    }

    public void querySkuDetailsAsync(@NonNull SkuDetailsParams params, @NonNull SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        if (ready) for (String sku : params.getSkusList()) details.add(new SkuDetails(sku));
        responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK), ready ? details : null);
    }

    /** The flow shows nothing here and ends as a cancelled flow would: no purchase is made. */
    public BillingResult launchBillingFlow(@NonNull Activity activity, @NonNull BillingFlowParams params) {
        BillingResult launched = result(BillingResponseCode.OK);
        if (ready) listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
        return launched;
    }

    public void acknowledgePurchase(@NonNull AcknowledgePurchaseParams params, @NonNull AcknowledgePurchaseResponseListener responseListener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        synchronized (BillingClient.class) {
            for (Purchase p : purchases) {
                if (p.getPurchaseToken().equals(params.getPurchaseToken())) {
                    p.acknowledged = true;
                    code = BillingResponseCode.OK;
                }
            }
        }
        responseListener.onAcknowledgePurchaseResponse(result(code));
    }
}
