/*
 * Gives a stateless GroupUser subtype a parcel form of one int 1, which writeToParcel writes and
 * CREATOR skips.
 */
package com.maverick.base.entity

import android.os.Parcel
import android.os.Parcelable

class GroupSettingDeleteOrLeave : GroupUser() {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt((1))
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GroupSettingDeleteOrLeave> {
            override fun createFromParcel(p: Parcel): GroupSettingDeleteOrLeave {
                // Skipping this int matters when several items share one parcel, because the next
                // reader starts right after it.
                p.readInt()
                return GroupSettingDeleteOrLeave()
            }
            override fun newArray(size: Int) = arrayOfNulls<GroupSettingDeleteOrLeave>(size)
        }
    }
}
