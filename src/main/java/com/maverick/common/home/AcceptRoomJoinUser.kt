/*
 * A Parcelable pair of profile photo and nickname, passed to the join dialog as its "user"
 * argument. Both strings are written and read back in the same order.
 */
package com.maverick.common.home

import android.os.Parcel
import android.os.Parcelable

data class AcceptRoomJoinUser(var profilePhoto: String, var nickName: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(profilePhoto)
        parcel.writeString(nickName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AcceptRoomJoinUser> {
        override fun createFromParcel(parcel: Parcel): AcceptRoomJoinUser {
            // The reads must match the write order: photo, then nickname. A null string read here
            // throws because of !!.
            return AcceptRoomJoinUser(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AcceptRoomJoinUser?> {
            return arrayOfNulls(size)
        }
    }
}
