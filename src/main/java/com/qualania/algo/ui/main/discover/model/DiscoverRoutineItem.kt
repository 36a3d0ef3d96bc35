package com.qualania.algo.ui.main.discover.model

import android.os.Parcelable

/**
 * A template routine as the discover tab shows it: a card with title, description, image and
 * background colour. RoutineItem implements it, so a template is added as the routine itself.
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
