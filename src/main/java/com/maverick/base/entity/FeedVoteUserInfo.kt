/*
 * Parcelable record of a user's id, nickname, profile photo and vote count, with hand-written
 * parceling. writeToParcel writes the four fields in a fixed order and CREATOR reads them back in
 * that same order, so adding or reordering a field means changing both together.
 */
package com.maverick.base.entity

import android.os.Parcel
import android.os.Parcelable

data class FeedVoteUserInfo(var userId: String = "", var nickName: String = "", var profilePhoto: String = "",var feedVotes: Int = 0) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(userId)
        out.writeString(nickName)
        out.writeString(profilePhoto)
        out.writeInt(feedVotes)
    }

    companion object CREATOR :  Parcelable.Creator<FeedVoteUserInfo> {
        /**
         * The !! checks hold because writeToParcel writes only non-null String properties.
         */
        override fun createFromParcel(parcel: Parcel): FeedVoteUserInfo {
            return FeedVoteUserInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<FeedVoteUserInfo?> {
            return arrayOfNulls(size)
        }
    }
}
