/*
 * Holds one user activity entry that can be passed through an Android Parcel and sorted.
 * writeToParcel and CREATOR move the nine fields in one fixed order, with the two proto users
 * going through Java serialization. equals and hashCode cover all nine fields. compareTo orders by
 * activityTime, newest first, then by seqId.
 */
package com.maverick.base.database.entity

import android.os.Parcel
import android.os.Parcelable

import com.maverick.base.proto.LobbyProto

class UserActivity(
    var seqId: String = "",
    var activityType: Int = 0,
    var activityTime: Long = 0,
    var userPB: LobbyProto.UserPB? = null,
    var redirectToUserPB: LobbyProto.UserPB? = null,
    var userId: String = "",
    var relationship: Int = 0,
    var activityId: String = "",
    var content: String = ""
) : Parcelable, Comparable<UserActivity> {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order and types must match the reads in createFromParcel exactly. Otherwise values
     * land in the wrong fields or reading fails.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(seqId)
        dest.writeInt(activityType)
        dest.writeLong(activityTime)
        dest.writeSerializable(userPB)
        dest.writeSerializable(redirectToUserPB)
        dest.writeString(userId)
        dest.writeInt(relationship)
        dest.writeString(activityId)
        dest.writeString(content)
    }

    /**
     * Android finds the creator through a static field named CREATOR, which this named companion
     * supplies, so the name must stay.
     */
    companion object CREATOR : Parcelable.Creator<UserActivity> {
        override fun createFromParcel(parcel: Parcel): UserActivity {
            // The !! reads throw if a null string was written, so the string fields must stay
            // non-null.
            return UserActivity(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readSerializable() as LobbyProto.UserPB?,
                parcel.readSerializable() as LobbyProto.UserPB?,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<UserActivity?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each proto user is compared with its own equals; two nulls count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserActivity) return false

        if (seqId != other.seqId) return false
        if (activityType != other.activityType) return false
        if (activityTime != other.activityTime) return false
        if (userPB != other.userPB) return false
        if (redirectToUserPB != other.redirectToUserPB) return false
        if (userId != other.userId) return false
        if (relationship != other.relationship) return false
        if (activityId != other.activityId) return false
        if (content != other.content) return false

        return true
    }

    /**
     * Mixes the same fields as equals with a multiplier of 31; a null proto adds 0. Keep this in
     * step with equals.
     */
    override fun hashCode(): Int {
        var result = seqId.hashCode()
        result = 31 * result + activityType
        result = 31 * result + activityTime.hashCode()
        result = 31 * result + (userPB?.hashCode() ?: 0)
        result = 31 * result + (redirectToUserPB?.hashCode() ?: 0)
        result = 31 * result + userId.hashCode()
        result = 31 * result + relationship
        result = 31 * result + activityId.hashCode()
        result = 31 * result + content.hashCode()
        return result
    }

    /**
     * Sorts newest first. For example, this at 100 and other at 200 gives a positive value, so this is placed
     * after other.
     */
    override fun compareTo(other: UserActivity): Int {
        return if (other.activityTime != this.activityTime) {
            other.activityTime.compareTo(this.activityTime)
        } else {
            // Equal times fall back to string order, so seqId "10" sorts before "9".
            this.seqId.compareTo(other.seqId)
        }
    }
}
