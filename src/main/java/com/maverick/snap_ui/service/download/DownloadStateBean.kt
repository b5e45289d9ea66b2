/*
 * A Parcelable holder for a download's total size, bytes loaded so far and an optional tag, so
 * progress can be passed between Android components.
 */
package com.maverick.snap_ui.service.download

import android.os.Parcel
import android.os.Parcelable

data class DownloadStateBean(var total: Long, var bytesLoaded: Long, var tag: String? = null) : Parcelable {

    companion object {
        private class ParcelCreator : Parcelable.Creator<DownloadStateBean> {
            override fun createFromParcel(parcel: Parcel): DownloadStateBean {
                // Reads must follow writeToParcel's order (total, bytesLoaded, tag); readString
                // returns null for a null tag.
                return DownloadStateBean(parcel.readLong(), parcel.readLong(), parcel.readString())
            }

            override fun newArray(size: Int): Array<DownloadStateBean?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<DownloadStateBean> = ParcelCreator()
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeLong(total)
            writeLong(bytesLoaded)
            writeString(tag)
        }
    }
}
