/*
 * Builds a fixed list of four premium-feature entries off the main thread, passes it to the item
 * listener, then notifies the view on the main thread that the purchase screen is ready. The
 * presenter gets both collaborators at construction. loadPurchaseItems must be called from a
 * coroutine, and start does nothing.
 */
package com.qualania.algo.ui.main.more.purchase.contract

import com.qualania.algo.R
import com.qualania.algo.ui.main.more.purchase.model.PurchaseItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PurchasePresenter(
    val view: PurchaseFlowListener,
    private val adapterModel: PurchaseItemsListener
) :
    PurchaseController {

    companion object {
        private val TAG: String = PurchasePresenter::class.java.simpleName
    }

    override fun start() {
    }

    override suspend fun loadPurchaseItems() {
        // The list is built and handed over on the Default dispatcher, so setItems is called from
        // a background thread.
        withContext(Dispatchers.Default){
            // Each entry uses the same check icon with its own title and description string
            // resources, in display order.
            val items = ArrayList<PurchaseItem>().apply {
                add(
                    PurchaseItem(
                        R.drawable.ic_premium_check,
                        R.string.fragment_purchase_item_unlimited_routine_title,
                        R.string.fragment_purchase_item_unlimited_routine_desc
                    )
                )
                add(
                    PurchaseItem(
                        R.drawable.ic_premium_check,
                        R.string.fragment_purchase_item_advanced_feature_title,
                        R.string.fragment_purchase_item_advanced_feature_desc
                    )
                )
                add(
                    PurchaseItem(
                        R.drawable.ic_premium_check,
                        R.string.fragment_purchase_item_remove_ad_title,
                        R.string.fragment_purchase_item_remove_ad_desc
                    )
                )
                add(
                    PurchaseItem(
                        R.drawable.ic_premium_check,
                        R.string.fragment_purchase_item_free_for_life_title,
                        R.string.fragment_purchase_item_free_for_life_desc
                    )
                )
            }
            // Items are set before the view is notified, so the view sees the full list when
            // onPurchaseReady fires.
            adapterModel.setItems(items)
            // The caller resumes only after onPurchaseReady has run on the main thread.
            withContext(Dispatchers.Main) {
                view.onPurchaseReady()
            }
        }
    }
}
