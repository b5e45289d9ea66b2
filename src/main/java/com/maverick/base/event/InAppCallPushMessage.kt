/*
 * Parcelable event carrying one message string, with parcel writing and reading done by hand
 * rather than generated.
 */
package com.maverick.base.event

import android.os.Parcel
import android.os.Parcelable

data class InAppCallPushMessage(
    val message: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes only message, and createFromParcel must read the fields back in this same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(message)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InAppCallPushMessage> =
            object : Parcelable.Creator<InAppCallPushMessage> {
                override fun createFromParcel(parcel: Parcel): InAppCallPushMessage {
                    // The non-null assertion throws if the parcel yields a null string, because
                    // message is non-nullable.
                    return InAppCallPushMessage(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<InAppCallPushMessage?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
