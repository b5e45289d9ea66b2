/*
 * Base Parcelable for history items that carries only an integer type. Its parcel form is that one
 * int, and CREATOR rebuilds a plain HistoryItem from it.
 */
package com.maverick.base.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * type is open so that subclasses such as HistoryBean can override the property.
 */
open class HistoryItem(open var type: Int) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HistoryItem> = object : Parcelable.Creator<HistoryItem> {
            override fun createFromParcel(source: Parcel): HistoryItem {
                return HistoryItem(source.readInt())
            }

            override fun newArray(size: Int): Array<HistoryItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(type)
    }
}
