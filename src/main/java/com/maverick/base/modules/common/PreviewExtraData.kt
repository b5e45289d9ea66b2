/*
 * Holds a list of chats to preview, the tapped index and forward and download flags, and flattens
 * them into an Android Parcel so they can be passed between components. writeToParcel and CREATOR
 * must handle the fields in the same order: list size, each chat, index, then the two flags as
 * ints. Any change to one side needs the same change to the other.
 */
package com.maverick.base.modules.common

import android.os.Parcel
import android.os.Parcelable
import com.maverick.base.entity.chat.SimpleChat

class PreviewExtraData(
        val list: List<SimpleChat>,
        val clickIndex: Int = 0,
        val canForward: Boolean = true,
        val canDownload: Boolean = true
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so the reader knows how many chats to rebuild. An empty list writes
        // 0 and comes back as an empty list.
        parcel.writeInt(list.size)
        for (chat in list) {
            chat.writeToParcel(parcel, flags)
        }
        parcel.writeInt(clickIndex)
        // Each flag travels as an int, 1 for true and 0 for false. The reader treats any nonzero
        // value as true.
        parcel.writeInt(if (canForward) 1 else 0);
        parcel.writeInt(if (canDownload) 1 else 0);
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PreviewExtraData> {
            override fun createFromParcel(parcel: Parcel): PreviewExtraData {
                return PreviewExtraData(
                        mutableListOf<SimpleChat>().apply {
                            // The range end is read once, before the loop starts, so the count is
                            // taken before the first chat.
                            for (i in 0 until parcel.readInt()) {
                                val chat = SimpleChat.CREATOR.createFromParcel(parcel)
                                this.add(chat)
                            }
                        },
                        parcel.readInt(),
                        parcel.readInt() != 0,
                        parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<PreviewExtraData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
