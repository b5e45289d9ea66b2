/*
 * A per-user read marker (id, type, read time) that can be sent through a Parcel; equality and
 * hashing use only userId, so sets and maps keep one entry per user.
 */
package com.maverick.base.database.entity

import android.os.Parcel
import android.os.Parcelable

class FriendActionReadState(
    var userId: String = "",
    var id: String = "",
    var type: Int = 0,
    var readTime: Long = 0L,
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        return other is FriendActionReadState && other.userId == this.userId
    }

    override fun hashCode(): Int {
        return userId.hashCode()
    }

    override fun describeContents() = 0
    /**
     * Writes userId, id, type and readTime in this order; createFromParcel must read them back in
     * exactly the same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(userId)
        out.writeString(id)
        out.writeInt(type)
        out.writeLong(readTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FriendActionReadState> = object : Parcelable.Creator<FriendActionReadState> {
            // The !! calls throw if either string reads back as null.
            override fun createFromParcel(parcel: Parcel): FriendActionReadState = FriendActionReadState(
                userId = parcel.readString()!!,
                id = parcel.readString()!!,
                type = parcel.readInt(),
                readTime = parcel.readLong()
            )

            override fun newArray(size: Int): Array<FriendActionReadState?> = arrayOfNulls(size)
        }
    }
}
