/*
 * Models one friend-activity entry that can be passed between Android components as a Parcelable
 * and sorted newest first. writeToParcel and CREATOR.createFromParcel are a pair that must write
 * and read the nine fields in the same order, with both UserPB values carried as Serializable.
 * equals and hashCode cover every field except activityTime, while compareTo orders by
 * activityTime and then by seqId.
 */
package com.maverick.base.database.entity

import android.os.Parcel
import android.os.Parcelable

import com.maverick.base.proto.LobbyProto.UserPB

class AddFriendActivity(
    var seqId: String = "",
    var activityType: Int = 0,
    var activityTime: Long = 0L,
    var userPB: UserPB? = null,
    var redirectToUserPB: UserPB? = null,
    var userId: String = "",
    var relationship: Int = 0,
    var activityId: String = "",
    var content: String = "",
) : Parcelable, Comparable<AddFriendActivity> {
    // activityTime is not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null or a value of another type is rejected here, so the field checks below never see
        // null.
        if (other !is AddFriendActivity) return false

        if (seqId != other.seqId) return false
        if (activityType != other.activityType) return false
        if (userPB != other.userPB) return false
        if (redirectToUserPB != other.redirectToUserPB) return false
        if (userId != other.userId) return false
        if (relationship != other.relationship) return false
        if (activityId != other.activityId) return false
        if (content != other.content) return false

        return true
    }

    override fun hashCode(): Int {
        // Mixes exactly the fields that equals compares, using 31 as the multiplier, so equal
        // entries hash alike; a null UserPB contributes 0.
        var result = seqId.hashCode()
        result = 31 * result + activityType
        result = 31 * result + (userPB?.hashCode() ?: 0)
        result = 31 * result + (redirectToUserPB?.hashCode() ?: 0)
        result = 31 * result + userId.hashCode()
        result = 31 * result + relationship
        result = 31 * result + activityId.hashCode()
        result = 31 * result + content.hashCode()
        return result
    }

    /**
     * Reading is positional, so this order must match the constructor arguments in
     * createFromParcel; reordering or adding a field here alone shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(seqId)
        parcel.writeInt(activityType)
        parcel.writeLong(activityTime)
        parcel.writeSerializable(userPB)
        parcel.writeSerializable(redirectToUserPB)
        parcel.writeString(userId)
        parcel.writeInt(relationship)
        parcel.writeString(activityId)
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddFriendActivity> {
        override fun createFromParcel(parcel: Parcel): AddFriendActivity {
            // Reads in the same order that writeToParcel wrote; each !! throws if a string slot
            // holds null.
            return AddFriendActivity(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readSerializable() as UserPB?,
                parcel.readSerializable() as UserPB?,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<AddFriendActivity?> {
            return arrayOfNulls(size)
        }
    }

    // Newest first; entries with equal time but different seqId never compare as equal
    override fun compareTo(other: AddFriendActivity): Int {
        return if (other.activityTime != this.activityTime) {
            // The reversed comparison gives descending time: with this at 200 and other at 100,
            // 100.compareTo(200) returns -1, so this sorts first.
            other.activityTime.compareTo(this.activityTime)
        } else if (this.seqId != other.seqId) {
            this.seqId.compareTo(other.seqId)
        } else 0
    }
}
