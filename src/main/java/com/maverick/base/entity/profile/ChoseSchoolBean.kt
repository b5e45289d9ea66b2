/*
 * Holds five strings describing a school and makes them Parcelable. writeToParcel writes them in
 * field order, and the CREATOR companion rebuilds an instance by reading them back in that same
 * order.
 */
package com.maverick.base.entity.profile

import android.os.Parcel
import android.os.Parcelable

class ChoseSchoolBean(
    var city: String,
    var name: String,
    var school_id: String,
    var school_type: String,
    var state: String
) : Parcelable {

    /**
     * The order here must match createFromParcel exactly, because a parcel stores values without
     * field names.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(city)
        parcel.writeString(name)
        parcel.writeString(school_id)
        parcel.writeString(school_type)
        parcel.writeString(state)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because Android's Parcelable mechanism looks for a static
     * field with that name.
     */
    companion object CREATOR : Parcelable.Creator<ChoseSchoolBean> {
        override fun createFromParcel(parcel: Parcel): ChoseSchoolBean {
            // Each !! throws NullPointerException if the parcel returns null in place of a string.
            return ChoseSchoolBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ChoseSchoolBean?> {
            return arrayOfNulls(size)
        }
    }
}
