/*
 * Carries a notification's title, body, identifier and message through Android Parcels, writing
 * and reading the four strings in one fixed order.
 */
package com.maverick.base.entity.home

import android.os.Parcel
import android.os.Parcelable

class HomeNotificationData(
    val title: String,
    val body: String,
    val identifier: String,
    val message: String,
) : Parcelable {

    /**
     * Reads the strings back in the order writeToParcel wrote them; a null string makes the
     * non-null assertion throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(body)
        parcel.writeString(identifier)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework finds it when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<HomeNotificationData> {
        override fun createFromParcel(parcel: Parcel): HomeNotificationData {
            return HomeNotificationData(parcel)
        }

        override fun newArray(size: Int): Array<HomeNotificationData?> {
            return arrayOfNulls(size)
        }
    }
}
