/*
 * Carries a contact-matched user record as an Android Parcelable: writeToParcel flattens the
 * eleven fields in a fixed order, and CREATOR rebuilds an instance by reading them back in that
 * same order.
 */
package com.maverick.base.database.entity

import android.os.Parcel
import android.os.Parcelable

open class PhoneBookUser(
    var uidPhoneNumber: String = "",
    var uid: String = "",
    var username: String = "",
    var nickname: String = "",
    var profilePhoto: String = "",
    var phoneNumber : String = "",
    var relationship: Int = 0,
    var originalPhoneNumber: String = "",
    var contactName: String = "",
    var recommendReason: String = "",
    var recommendReasonType : Int = 0
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The write order is the whole wire format, since values are untagged. Any reordered or added
     * field here needs the identical change in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(uidPhoneNumber)
        out.writeString(uid)
        out.writeString(username)
        out.writeString(nickname)
        out.writeString(profilePhoto)
        out.writeString(phoneNumber)
        out.writeInt(relationship)
        out.writeString(originalPhoneNumber)
        out.writeString(contactName)
        out.writeString(recommendReason)
        out.writeInt(recommendReasonType)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<PhoneBookUser> =
            object : Parcelable.Creator<PhoneBookUser> {
                // Reads map positionally onto constructor parameters, so each must match its
                // write. For example, the seventh value is relationship, read with readInt.
                override fun createFromParcel(parcel: Parcel): PhoneBookUser = PhoneBookUser(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString() ,
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt()
                )

                override fun newArray(size: Int): Array<PhoneBookUser?> = arrayOfNulls(size)
            }
    }
}
