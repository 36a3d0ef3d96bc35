package com.qualania.algo.ui.main.discover.model

import android.os.Parcelable

/**
 * A routine as the discover tab shows it: title, description, image and card look. A routine
 * item is one.
 */
interface DiscoverRoutineItem : Parcelable {
    var title: String?
    var discoverDesc: String?
    var discoverImageBaseUrl: String?
    var discoverImageFileName: String?
    var discoverWidthDp: Float?
    var discoverHeightDp: Float?
    var discoverBackgroundColor: String?
    var isDummy: Boolean
}
