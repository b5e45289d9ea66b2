/*
 * Declares a GroupUser subtype with no data of its own, written to a parcel as the single int 1
 * and rebuilt as a new instance by CREATOR.
 */
package com.maverick.base.entity

import android.os.Parcel
import android.os.Parcelable

class GroupSettingMemberItemTitle : GroupUser() {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt((1))
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GroupSettingMemberItemTitle> {
            override fun createFromParcel(p: Parcel): GroupSettingMemberItemTitle {
                // The int's value is ignored, and only its position in the parcel matters.
                p.readInt()
                return GroupSettingMemberItemTitle()
            }
            override fun newArray(size: Int) = arrayOfNulls<GroupSettingMemberItemTitle>(size)
        }
    }
}
