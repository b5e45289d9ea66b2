/*
 * Holds one recorded operation: a group and sequence id, the operating user, the affected user, a
 * description and a timestamp. It implements Parcelable by hand, so it can be put into Android
 * bundles and intents. writeToParcel and createFromParcel must handle the six fields in the same
 * order, or reads will go out of step.
 */
package com.maverick.base.entity

import android.os.Parcel
import android.os.Parcelable
import com.maverick.base.proto.LobbyProto.UserPB

data class OperateHistory(
    var groupId: String,
    var seqId: String,
    var operator: UserPB,
    var user: UserPB,
    var describe: String,
    var timestamp: Long
) :
    Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OperateHistory> =
            object : Parcelable.Creator<OperateHistory> {
                // Reads the fields back in the exact order writeToParcel wrote them. A null string
                // fails the non-null cast.
                override fun createFromParcel(parcel: Parcel): OperateHistory {
                    return OperateHistory(
                        parcel.readString() as String,
                        parcel.readString() as String,
                        parcel.readSerializable() as UserPB,
                        parcel.readSerializable() as UserPB,
                        parcel.readString() as String,
                        parcel.readLong()
                    )
                }

                override fun newArray(size: Int): Array<OperateHistory?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(groupId)
        out.writeString(seqId)
        out.writeSerializable(operator)
        out.writeSerializable(user)
        out.writeString(describe)
        out.writeLong(timestamp)
    }
}
