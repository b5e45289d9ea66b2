/*
 * Wraps an optional User and an optional Group so both can be passed through a single Parcel. User
 * is written with its own Parcelable implementation and Group with Java serialization, and
 * createFromParcel reads them back in that same order and by the same means.
 */
package com.maverick.base.entity.snapshot

import android.os.Parcel
import android.os.Parcelable
import com.maverick.base.database.entity.Group
import com.maverick.base.database.entity.User

data class SendToUserGroupData(
    val user: User? = null,
    val group: Group? = null
) : Parcelable{

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SendToUserGroupData> =
            object : Parcelable.Creator<SendToUserGroupData> {
                // This class's loader is used to resolve User. Either value may come back null,
                // matching the nullable properties.
                override fun createFromParcel(parcel: Parcel) = SendToUserGroupData(
                    parcel.readParcelable<User>(SendToUserGroupData::class.java.classLoader),
                    parcel.readSerializable() as Group?
                )
                override fun newArray(size: Int): Array<SendToUserGroupData?> = arrayOfNulls(size)
            }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeParcelable(user, flags)
        writeSerializable(group)
    }
}
