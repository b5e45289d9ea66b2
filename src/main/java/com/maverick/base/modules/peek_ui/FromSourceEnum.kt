/*
 * Lists where a peek flow was started from and lets the value travel in a Parcel. Each constant is
 * written as its name and read back with valueOf.
 */
package com.maverick.base.modules.peek_ui

import android.os.Parcel
import android.os.Parcelable

enum class FromSourceEnum : Parcelable {
    FROM_SOURCE_DEFAULT,
    FROM_SOURCE_EXPLORE,
    FROM_SOURCE_CHAT_REPLY,
    FROM_SOURCE_PEEK,
    FROM_SOURCE_NEW_PEEK,
    FROM_SOURCE_ROLL_CALL_SEED_TO,
    FROM_SOURCE_PEEK_SEED_TO,
    FROM_SOURCE_POPUP_PARTY,
    FROM_SOURCE_AUTO_PHOTO_SEND, //自动拍照发送

    ;

    /**
     * Returns 0 because only a string is written and no file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the name, so renaming a constant makes valueOf reject a parcel written under the old
     * name.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FromSourceEnum> =
            object : Parcelable.Creator<FromSourceEnum> {
                override fun createFromParcel(parcel: Parcel): FromSourceEnum {
                    // Throws when the string is null or matches no constant.
                    return valueOf(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<FromSourceEnum?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
