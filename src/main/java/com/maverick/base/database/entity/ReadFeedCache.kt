/*
 * Records a feed item id and its creation time, passed between Android components as a Parcelable
 * that writes and reads both fields in order.
 */
package com.maverick.base.database.entity

import android.os.Parcel
import android.os.Parcelable

data class ReadFeedCache(
        var feedId : String = "",
        var createTime: Long = 0
):Parcelable{

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(feedId)
        out.writeLong(createTime)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<ReadFeedCache> =
            object : Parcelable.Creator<ReadFeedCache> {
                // Reads must follow writeToParcel's order: the feedId string first, then the
                // createTime long.
                override fun createFromParcel(parcel: Parcel): ReadFeedCache = ReadFeedCache(
                    parcel.readString(),
                    parcel.readLong()

                )
                override fun newArray(size: Int): Array<ReadFeedCache?> = arrayOfNulls(size)
            }
    }
}
