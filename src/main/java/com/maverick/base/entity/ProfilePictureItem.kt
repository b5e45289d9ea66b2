/*
 * Profile item of a given type holding picture strings, parcelled as the type int followed by a
 * string list.
 */
package com.maverick.base.entity

import android.os.Parcel
import android.os.Parcelable

data class ProfilePictureItem(override var type: Int, var pictures: List<String> = emptyList()) :
    ProfileItem(type) {
    companion object CREATOR : Parcelable.Creator<ProfilePictureItem> {
        override fun createFromParcel(parcel: Parcel): ProfilePictureItem {
            // The reads must follow the write order in writeToParcel, type first and then the list
            // that writeStringList stored.
            return ProfilePictureItem(parcel.readInt(), parcel.createStringArrayList())
        }

        override fun newArray(size: Int): Array<ProfilePictureItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(type)
            writeStringList(pictures)
        }
    }
}
