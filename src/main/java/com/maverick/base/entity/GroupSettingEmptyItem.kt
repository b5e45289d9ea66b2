/*
 * Defines a GroupUser subtype carrying no data, whose parcel form is the single int 1 written by
 * writeToParcel.
 */
package com.maverick.base.entity

import android.os.Parcel
import android.os.Parcelable

class GroupSettingEmptyItem : GroupUser() {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt((1))
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GroupSettingEmptyItem> {
            override fun createFromParcel(p: Parcel): GroupSettingEmptyItem {
                p.readInt()
                // Every read yields a new instance, because the value read just before is ignored.
                return GroupSettingEmptyItem()
            }
            override fun newArray(size: Int) = arrayOfNulls<GroupSettingEmptyItem>(size)
        }
    }
}
