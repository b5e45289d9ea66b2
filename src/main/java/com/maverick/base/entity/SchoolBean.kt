/*
 * Parcelable record of a school that holds an id, name, type and city.
 */
package com.maverick.base.entity

import android.os.Parcel
import android.os.Parcelable

data class SchoolBean(
        var id: Long,
        var name: String,
        var type: String,
        var city:String
) : Parcelable {

    /**
     * Declared outside the constructor, so it is left out of the data class equals, hashCode and
     * copy, is never parceled, and is back to 0 after createFromParcel.
     */
    var comparatorFactor = 0

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(type)
        dest.writeString(city)
    }

    companion object CREATOR : Parcelable.Creator<SchoolBean> {

        override fun createFromParcel(parcel: Parcel): SchoolBean {
            return SchoolBean(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SchoolBean?> {
            return arrayOfNulls(size)
        }
    }
}
