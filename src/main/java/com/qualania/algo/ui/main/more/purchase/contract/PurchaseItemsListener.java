/*
 * Contract for receiving a new list of purchase items to display.
 */
package com.qualania.algo.ui.main.more.purchase.contract;

import com.qualania.algo.ui.main.more.purchase.model.PurchaseItem;

import java.util.ArrayList;

public interface PurchaseItemsListener {
    void setItems(ArrayList<PurchaseItem> arrayList);
}
