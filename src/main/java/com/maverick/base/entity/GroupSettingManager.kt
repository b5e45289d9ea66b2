/*
 * Declares a GroupUser subtype without fields. The parcel holds only the int 1, which CREATOR
 * reads past before returning a new object.
 */
package com.maverick.base.entity

import android.os.Parcel
import android.os.Parcelable

class GroupSettingManager : GroupUser() {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt((1))
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GroupSettingManager> {
            override fun createFromParcel(p: Parcel): GroupSettingManager {
                // This read exists only to keep the parcel offset aligned.
                p.readInt()
                return GroupSettingManager()
            }
            override fun newArray(size: Int) = arrayOfNulls<GroupSettingManager>(size)
        }
    }
}
