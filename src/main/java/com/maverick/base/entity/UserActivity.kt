/*
 * Represents one user activity entry with an id, type, time, two optional user protos and text
 * fields, and passes it through an Android Parcel. Identity rests on seqId alone, so equals and
 * hashCode treat entries with the same seqId as one, while compareTo sorts the newest first.
 * writeToParcel and CREATOR share one field order.
 */
package com.maverick.base.entity

import android.os.Parcel
import android.os.Parcelable
import com.maverick.base.proto.LobbyProto

class UserActivity(
  var seqId: String = "",
  var activityType: Int = 0,
  var activityTime: Long = 0L,
  var userPB: LobbyProto.UserPB? = null,
  var redirectToUserPB: LobbyProto.UserPB? = null,
  var userId: String = "",
  var relationship: Int = 0,
  var activityId: String = "",
  var content: String = ""
) : BaseNotification(), Parcelable, Comparable<UserActivity> {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as UserActivity

    // Only seqId is compared; type, time, users and content are ignored, so two entries with the
    // same seqId are equal even if their other fields differ.
    if (seqId != other.seqId) return false
    return true
  }

  override fun hashCode(): Int {
    return seqId.hashCode()
  }

  /**
   * Newer activityTime sorts first. For example, this=200 and other=100 gives a negative value, so
   * this comes before other. Equal times are ordered by seqId.
   */
  override fun compareTo(other: UserActivity): Int {
    return if (other.activityTime != this.activityTime) {
      other.activityTime.compareTo(this.activityTime)
    } else {
      seqId.compareTo(other.seqId)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<UserActivity> = object : Parcelable.Creator<UserActivity> {
      override fun createFromParcel(source: Parcel): UserActivity {
        return UserActivity(
          source.readString(),
          source.readInt(),
          source.readLong(),
          source.readSerializable() as LobbyProto.UserPB?,
          source.readSerializable() as LobbyProto.UserPB?,
          source.readString(),
          source.readInt(),
          source.readString(),
          source.readString()
        )
      }

      override fun newArray(size: Int): Array<UserActivity?> {
        return arrayOfNulls(size)
      }
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(this.seqId)
    dest.writeInt(this.activityType)
    dest.writeLong(this.activityTime)
    // Both user protos are written with Java serialization, and CREATOR reads them back from this
    // same position with a cast to a nullable UserPB.
    dest.writeSerializable(this.userPB)
    dest.writeSerializable(this.redirectToUserPB)
    dest.writeString(this.userId)
    dest.writeInt(this.relationship)
    dest.writeString(this.activityId)
    dest.writeString(this.content)
  }
}
