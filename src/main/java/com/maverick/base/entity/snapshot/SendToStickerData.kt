/*
 * Holds a flattened sticker (its id, the original and thumbnail GIF and WebP strings, and their
 * heights and widths) as a Parcelable so it can cross Android Parcel boundaries. Because a Parcel
 * stores no field names, writeToParcel and the CREATOR must list the eleven fields in the same
 * order and with the same types.
 */
package com.maverick.base.entity.snapshot

import android.os.Parcel
import android.os.Parcelable

data class SendToStickerData(
    val id: String = "",
    val stickerOriginGif: String = "",
    val stickerOriginWebp: String = "",
    val stickerOriginH: Long = 0,
    val stickerOriginW: Long = 0,
    val stickerThumbGif: String = "",
    val stickerThumbGifStill: String = "",
    val stickerThumbWebp: String = "",
    val stickerThumbWebpStill: String = "",
    val stickerThumbH: Long = 0,
    val stickerThumbW: Long = 0
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SendToStickerData> =
            object : Parcelable.Creator<SendToStickerData> {
                // Reads back in writeToParcel's order. The !! cannot fail on data written by this
                // class, because every String property is non-null.
                override fun createFromParcel(parcel: Parcel) = SendToStickerData(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readLong()
                )
                override fun newArray(size: Int): Array<SendToStickerData?> = arrayOfNulls(size)
            }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(id)
        writeString(stickerOriginGif)
        writeString(stickerOriginWebp)
        writeLong(stickerOriginH)
        writeLong(stickerOriginW)
        writeString(stickerThumbGif)
        writeString(stickerThumbGifStill)
        writeString(stickerThumbWebp)
        writeString(stickerThumbWebpStill)
        writeLong(stickerThumbH)
        writeLong(stickerThumbW)
        Unit
    }
}
