/*
 * Wraps a Group as a GroupUser subtype and exposes its groupId through getCurrentGroupId. The
 * parcel form is only the Group, written as a Serializable.
 */
package com.maverick.base.entity

import android.os.Parcel
import android.os.Parcelable
import com.maverick.base.database.entity.Group

class GroupSettingHeader(
    val group: Group
) : GroupUser() {
    fun getCurrentGroupId(): String {
        return group.groupId
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(group)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GroupSettingHeader> {
            // The read value is cast straight to Group, so anything else in that slot makes the
            // cast throw.
            override fun createFromParcel(p: Parcel) = GroupSettingHeader(p.readSerializable() as Group)
            override fun newArray(size: Int) = arrayOfNulls<GroupSettingHeader>(size)
        }
    }
}
