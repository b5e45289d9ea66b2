/*
 * Holds one redirect link and passes it between Android components as a Parcelable, writing and
 * reading that single string in matching order. getVoteResultUrl adds a fixed query parameter to
 * it.
 */
package com.maverick.base.entity

import android.os.Parcel
import android.os.Parcelable

class InActivityFeedVoteResultData(
    var redirectToLink: String
) : Parcelable {

    /**
     * The !! throws if the parcel holds null where the link should be.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    fun getVoteResultUrl(): String {
        // For example "x?id=1" becomes "x?id=1&ua=lobby"; it always joins with an ampersand.
        return "$redirectToLink&ua=lobby"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(redirectToLink)
    }

    companion object CREATOR : Parcelable.Creator<InActivityFeedVoteResultData> {
        override fun createFromParcel(parcel: Parcel): InActivityFeedVoteResultData {
            return InActivityFeedVoteResultData(parcel)
        }

        override fun newArray(size: Int): Array<InActivityFeedVoteResultData?> {
            return arrayOfNulls(size)
        }
    }
}
