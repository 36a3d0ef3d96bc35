// Stand-in for Google Play Billing Library 4.x (the Play Store is another program, not rebuilt here).
package com.android.billingclient.api;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, java.util.List<Purchase> purchases);
}
