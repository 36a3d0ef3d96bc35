package com.qualania.algo.ui.main.more.purchase.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One benefit row of the premium offer: icon, title and description.
 */
data class PurchaseItem(
    @DrawableRes val iconResId: Int,
    @StringRes val title: Int,
    @StringRes val description: Int
)
