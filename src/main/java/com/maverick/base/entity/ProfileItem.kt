/*
 * Base profile list item carrying only an integer type, which is all it parcels; subclasses
 * override type and writeToParcel and supply their own CREATOR to add fields after it.
 */
package com.maverick.base.entity

import android.os.Parcel
import android.os.Parcelable

open class ProfileItem(open var type: Int) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ProfileItem> {
        override fun createFromParcel(parcel: Parcel): ProfileItem {
            return ProfileItem(parcel.readInt())
        }

        override fun newArray(size: Int): Array<ProfileItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(type)
        }
    }
}
