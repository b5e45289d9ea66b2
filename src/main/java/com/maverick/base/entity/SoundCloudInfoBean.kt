/*
 * Holds a playing flag plus title, description and cover strings, and carries them through an
 * Android Parcel. writeToParcel and CREATOR use one fixed field order, which must stay matched on
 * both sides.
 */
package com.maverick.base.entity

import android.os.Parcel
import android.os.Parcelable

data class SoundCloudInfoBean(
        val isPlaying: Boolean,
        val title: String,
        val desc: String,
        val cover: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SoundCloudInfoBean> = object : Parcelable.Creator<SoundCloudInfoBean> {
            override fun createFromParcel(source: Parcel): SoundCloudInfoBean {
                // The flag is written as an int, so it is read back as one: any non-zero value
                // means playing, matching the 1 or 0 that writeToParcel writes.
                return SoundCloudInfoBean(
                        source.readInt() != 0,
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<SoundCloudInfoBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (this.isPlaying) 1 else 0)
        dest.writeString(this.title)
        dest.writeString(this.desc)
        dest.writeString(this.cover)
    }
}
