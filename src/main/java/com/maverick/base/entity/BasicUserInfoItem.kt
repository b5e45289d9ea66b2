/*
 * Packs an optional user and an optional follow event into a typed profile list item and moves it
 * through a Parcel, with the creator reading fields in the order writeToParcel writes them: user,
 * type, then event.
 */
package com.maverick.base.entity

import android.os.Parcel
import android.os.Parcelable
import com.maverick.base.database.entity.User
import com.maverick.base.message.event.NewFollowEvent

data class BasicUserInfoItem(
    var user: User? = null,
    override var type: Int,
    var event: NewFollowEvent? = null
) : ProfileItem(type) {

    companion object CREATOR : Parcelable.Creator<BasicUserInfoItem> {
        override fun createFromParcel(parcel: Parcel): BasicUserInfoItem {
            return BasicUserInfoItem(parcel.readParcelable(BasicUserInfoItem::class.java.classLoader),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readParcelable(NewFollowEvent::class.java.classLoader))
        }

        override fun newArray(size: Int): Array<BasicUserInfoItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeParcelable(user, flags)
            writeInt(type)

            // A 0 or 1 marker comes before the event so createFromParcel knows whether to read it;
            // a null event leaves only the 0 in the parcel.
            if (event == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeParcelable(event, flags)
            }
        }
    }
}
