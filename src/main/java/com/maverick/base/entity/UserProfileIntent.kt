/*
 * Passes a User and an isOpenFromGameRoom flag between Android components as a Parcelable.
 * writeToParcel and the CREATOR handle the two values in the same order: the user first, then the
 * flag as an int.
 */
package com.maverick.base.entity

import android.os.Parcel
import android.os.Parcelable
import com.maverick.base.database.entity.User

data class UserProfileIntent(val user: User, val isOpenFromGameRoom: Boolean = false) : Parcelable {
    /**
     * Body properties stay out of the data-class equals, hashCode, copy and the parcel, so a
     * rebuilt instance gets these defaults.
     */
    var recommendUserPos = 0
    var openTab = "open_tab_profile_chat"
    var sceneId = "-101"
    var traceInfo = ""
    var recommendReason = ""
    var recommendType = -1

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserProfileIntent> =
            object : Parcelable.Creator<UserProfileIntent> {
                override fun createFromParcel(`in`: Parcel): UserProfileIntent {
                    return UserProfileIntent(
                        `in`.readParcelable<User>(UserProfileIntent::class.java.classLoader)!!,
                        `in`.readInt() != 0,
                    )
                }

                override fun newArray(size: Int): Array<UserProfileIntent?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(user, flags)
        dest.writeInt(if (isOpenFromGameRoom) 1 else 0)
    }
}
