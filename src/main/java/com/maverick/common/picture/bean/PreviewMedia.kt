/*
 * Parcelable description of one preview item: display and online paths, video and send flags,
 * size, MIME type, GIF and forward flags. writeToParcel and the CREATOR handle the nine fields in
 * one fixed order, so both must change together.
 */
package com.maverick.common.picture.bean

import android.os.Parcel
import android.os.Parcelable

class PreviewMedia(
    val showMediaPath: String,
    val onlineMediaPath: String,
    val isPreviewVideo: Boolean = false,
    val isSendModel: Boolean = false,
    val mediaWidth: Int = 0,
    val mediaHeight: Int = 0,
    val mimeType: String = "",
    val isGif: Boolean = false,
    val canForward: Boolean = true,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            out.writeString(showMediaPath)
            out.writeString(onlineMediaPath)
            // Booleans are stored as ints, 1 for true and 0 for false; the reader treats any
            // non-zero value as true.
            out.writeInt(if (isPreviewVideo) 1 else 0)
            out.writeInt(if (isSendModel) 1 else 0)
            out.writeInt(mediaWidth)
            out.writeInt(mediaHeight)
            out.writeString(mimeType)
            out.writeInt(if (isGif) 1 else 0)
            out.writeInt(if (canForward) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<PreviewMedia> {
        override fun createFromParcel(parcel: Parcel): PreviewMedia {
            return PreviewMedia(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PreviewMedia?> {
            return arrayOfNulls(size)
        }
    }
}
