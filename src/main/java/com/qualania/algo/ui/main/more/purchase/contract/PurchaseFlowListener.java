package com.qualania.algo.ui.main.more.purchase.contract;

import com.qualania.algo.manager.InAppBillingManager;
import com.qualania.algo.ui.base.ViewModelHost;

/**
 * Also receives billing query results; onPurchaseReady requests a redraw.
 */
public interface PurchaseFlowListener extends ViewModelHost<PurchaseController>, InAppBillingManager.OnQueryListener {
    void onPurchaseReady();
}
