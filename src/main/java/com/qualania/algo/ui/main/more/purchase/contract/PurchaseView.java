/*
 * The purchase screen's view contract, adding nothing beyond ActionCallback.
 */
package com.qualania.algo.ui.main.more.purchase.contract;

import com.qualania.algo.ui.base.ActionCallback;

public interface PurchaseView extends ActionCallback {
}
