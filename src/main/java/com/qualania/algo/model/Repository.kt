/*
 * Carries a list of routine items and an optional version number across an Android Parcel. Writing
 * stores the list and then the version as an int, and reading consumes them in that same order, so
 * readFromParcel and writeToParcel must change together. CREATOR rebuilds an instance through the
 * parcel-reading constructor, which starts from null fields and fills them through readFromParcel.
 */
package com.qualania.algo.model

import android.os.Parcel
import android.os.Parcelable

import com.qualania.algo.model.routine.RoutineItem

class Repository @JvmOverloads constructor(
    var routineItems: List<RoutineItem>? = null,
    var version: Int? = null
)
    : Parcelable {
    companion object {
        const val VERSION = 1

        @JvmField
        val CREATOR: Parcelable.Creator<Repository> = object : Parcelable.Creator<Repository> {
            override fun createFromParcel(source: Parcel): Repository =
                Repository(null, null, source)

            override fun newArray(size: Int): Array<Repository?> =
                arrayOfNulls(size)
        }
    }

    constructor(routineItems: List<RoutineItem>?, version: Int?, source: Parcel) : this(routineItems, version) {
        readFromParcel(source)
    }

    override fun describeContents() = 0

    fun readFromParcel(source: Parcel) {
        // The parcel is read into a list, so one must exist first
        if (routineItems == null) {
            routineItems = mutableListOf()
        }
        source.readList(routineItems as List<RoutineItem>, RoutineItem::class.java.classLoader)

        version = source.readInt()
        // -1 marks a version that was null when written
        if (version == -1) {
            version = null
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeList(routineItems)
        // Because null is written as -1, a real version of -1 reads back as null.
        dest.writeInt(version ?: -1)
    }
}
