/*
 * Holds a venue plus the sender's avatar, name, id and phone number as an Android Parcelable,
 * which is the type launchCucSetting takes. The last three fields default to empty strings.
 */
package com.maverick.base.modules.chat

import android.os.Parcel
import android.os.Parcelable

data class CatchUpSettingBean(
    val venue: String,
    val fromUserAvatar: String,
    val fromUserName: String = "",
    val fromUserId: String = "",
    val fromPhoneNumber: String = ""
) : Parcelable {

    /**
     * The write order here is the parcel format. createFromParcel reads the fields back by
     * position, so any reordered or added field needs the same change there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(venue)
        parcel.writeString(fromUserAvatar)
        parcel.writeString(fromUserName)
        parcel.writeString(fromUserId)
        parcel.writeString(fromPhoneNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CatchUpSettingBean> {
        override fun createFromParcel(parcel: Parcel): CatchUpSettingBean {
            // The strings are passed back in constructor order. The !! assertions hold because
            // every field is a non-null String when written.
            return CatchUpSettingBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CatchUpSettingBean?> {
            return arrayOfNulls(size)
        }
    }


}
