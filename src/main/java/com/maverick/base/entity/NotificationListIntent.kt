/*
 * Parcelable wrapper that carries a single hasNewMsg flag between Android components. The flag is
 * written as an Int, and on read any nonzero value becomes true.
 */
package com.maverick.base.entity

import android.os.Parcel
import android.os.Parcelable

data class NotificationListIntent(val hasNewMsg: Boolean) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Parcel has no boolean write here, so the flag is encoded as 1 or 0.
        parcel.writeInt(if (hasNewMsg) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the platform finds it as the static creator field.
     */
    companion object CREATOR : Parcelable.Creator<NotificationListIntent> {
        override fun createFromParcel(parcel: Parcel): NotificationListIntent {
            return NotificationListIntent(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<NotificationListIntent?> {
            return arrayOfNulls(size)
        }
    }
}
