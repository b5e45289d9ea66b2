/*
 * Keeps, for each chat id, the server id of the latest read message as a Room row, and writes both
 * strings to a Parcel so it can be rebuilt elsewhere.
 */
package com.maverick.base.database.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
open class LatestReadChat(
    @PrimaryKey var chatId: String = "",
    var messageIdServer: String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(chatId)
        out.writeString(messageIdServer)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LatestReadChat> =
            object : Parcelable.Creator<LatestReadChat> {
                // Reads the two strings back in the order writeToParcel wrote them. The !! throws
                // on a null string, which the non-null fields never write.
                override fun createFromParcel(parcel: Parcel): LatestReadChat? {
                    return LatestReadChat(parcel.readString()!!, parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<LatestReadChat?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
