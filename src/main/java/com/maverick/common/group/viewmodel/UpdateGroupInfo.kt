/*
 * Parcelable result of a group update, holding a success flag, the group if any, and an error code
 * and message that default to -1 and an empty string.
 */
package com.maverick.common.group.viewmodel

import android.os.Parcel
import android.os.Parcelable
import com.maverick.base.database.entity.Group

data class UpdateGroupInfo(
    val updateSuccess: Boolean,
    val group: Group? = null,
    val errorCode: Int = -1,
    val errorMessage: String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in a fixed order, with the flag as 1 or 0 and the group through Java
     * serialization; createFromParcel must read them back in exactly this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(if (updateSuccess) 1 else 0)
            writeSerializable(group)
            writeInt(errorCode)
            writeString(errorMessage)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UpdateGroupInfo> {
            // Reads mirror writeToParcel: any nonzero int means success, and the group may come
            // back null.
            override fun createFromParcel(parcel: Parcel): UpdateGroupInfo {
                return UpdateGroupInfo(
                    parcel.readInt() != 0,
                    parcel.readSerializable() as Group?,
                    parcel.readInt(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<UpdateGroupInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
