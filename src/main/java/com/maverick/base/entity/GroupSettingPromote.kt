/*
 * Defines a field-less GroupUser subtype whose parcel form is the int 1, which writeToParcel
 * writes and CREATOR consumes without a check.
 */
package com.maverick.base.entity

import android.os.Parcel
import android.os.Parcelable

class GroupSettingPromote : GroupUser() {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt((1))
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GroupSettingPromote> {
            override fun createFromParcel(p: Parcel): GroupSettingPromote {
                p.readInt()
                // A fresh instance is returned each time, because there is no state to restore.
                return GroupSettingPromote()
            }
            override fun newArray(size: Int) = arrayOfNulls<GroupSettingPromote>(size)
        }
    }
}
