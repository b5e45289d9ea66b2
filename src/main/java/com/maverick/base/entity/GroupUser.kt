/*
 * Holds one user's place in a group: the user's protocol record plus group id, mute flag,
 * timestamp and owner and manager roles. It is a Parcelable, written field by field by
 * writeToParcel and rebuilt in the same order by CREATOR, and its equality rests on the uid alone.
 */
package com.maverick.base.entity

import android.os.Parcel
import android.os.Parcelable

import com.maverick.base.proto.LobbyProto.UserPB

open class GroupUser(var userPB: UserPB = UserPB.getDefaultInstance(),
                var groupId: String = "",
                var isMute: Boolean = false,
                var timestamp: Long = 0,
                var owner: Boolean = false,
                var manager: Boolean = false
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GroupUser> = object : Parcelable.Creator<GroupUser> {
            override fun createFromParcel(parcel: Parcel): GroupUser {
                // Reads must follow writeToParcel exactly: record, group id, mute, timestamp,
                // owner, manager. Each boolean comes back from an int, where any nonzero value
                // counts as true.
                val user = parcel.readSerializable() as UserPB
                return GroupUser(user, parcel.readString()!!, parcel.readInt() != 0, parcel.readLong(), parcel.readInt() != 0,
                        parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<GroupUser?> {
                return arrayOfNulls(size)
            }
        }
    }

    val userId: String get() = userPB.uid

    /**
     * Two entries with the same uid are equal even if groupId or roles differ, so a set keeps one
     * entry per uid.
     */
    override fun equals(other: Any?): Boolean {
        other ?: return false
        if (other is GroupUser) {
            return userPB.uid == other.userPB.uid
        }
        return false
    }

    override fun hashCode(): Int {
        return userPB.uid.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(userPB)
        out.writeString(groupId)
        out.writeInt(if (isMute) 1 else 0)
        out.writeLong(timestamp)
        out.writeInt(if (owner) 1 else 0)
        out.writeInt(if (manager) 1 else 0)
    }
}
