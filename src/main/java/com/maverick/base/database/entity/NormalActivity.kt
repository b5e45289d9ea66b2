/*
 * Holds one activity entry as a Room row keyed by seqId, with the users it involves kept as
 * protobuf objects. Instances sort newest first and can be sent through a Parcel. In the Parcel,
 * feedPb travels as well, even though Room does not store it.
 */
package com.maverick.base.database.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.maverick.base.proto.LobbyProto

@Entity
class NormalActivity(
    @PrimaryKey var seqId: String = "",
    var activityType: Int = 0,
    var activityTime: Long = 0L,
    var userPB: LobbyProto.UserPB? = null,
    var redirectToUserPB: LobbyProto.UserPB? = null,
    var userId: String = "",
    var relationship: Int = 0,
    var activityId: String = "",
    var content: String = "",
    var redirectToLink: String = "",

    @Ignore var feedPb: LobbyProto.FeedPB? = null
) : Parcelable, Comparable<NormalActivity> {

    /**
     * Equality and hash stay those of Any. Two instances are therefore equal only when they are
     * the same object, even if their seqId and other fields match.
     */
    override fun equals(other: Any?): Boolean {
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    // Newer activities first; equal times are ordered by id
    override fun compareTo(other: NormalActivity): Int {
        // For example, times 200 and 100 put the 200 entry first. At equal times, seqId "a" sorts
        // before "b".
        return if (other.activityTime != activityTime) {
            other.activityTime.compareTo(activityTime)
        } else seqId.compareTo(other.seqId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor order. createFromParcel reads them back in that same
     * order, so adding or moving a field means changing both methods.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(seqId)
        out.writeInt(activityType)
        out.writeLong(activityTime)
        out.writeSerializable(userPB)
        out.writeSerializable(redirectToUserPB)
        out.writeString(userId)
        out.writeInt(relationship)
        out.writeString(activityId)
        out.writeString(content)
        out.writeString(redirectToLink)
        out.writeSerializable(feedPb)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NormalActivity> = object : Parcelable.Creator<NormalActivity> {
            // Each readSerializable result is cast to its proto type. A null written for an
            // optional proto field reads back as null.
            override fun createFromParcel(parcel: Parcel): NormalActivity {
                return NormalActivity(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readSerializable() as LobbyProto.UserPB?,
                    parcel.readSerializable() as LobbyProto.UserPB?,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readSerializable() as LobbyProto.FeedPB?
                )
            }

            override fun newArray(size: Int): Array<NormalActivity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
