/*
 * Holds one game room's identifiers, display strings and type as a data class that can be sent
 * through an Android Parcel. writeToParcel writes the nine fields in constructor order, and
 * CREATOR reads them back in that same order. The two lists must therefore stay aligned whenever a
 * field is added, removed or reordered.
 */
package com.maverick.base.entity

import android.os.Parcel
import android.os.Parcelable

data class GameBean(
    var roomId: String = "",
    var gameId: Int = 0,
    var gameName: String = "",
    var region: String = "",
    var icon : String = "",
    var shareRoomBackground: String = "",
    var shareHistoryBackground: String = "",
    var shareInstagramBackground: String = "",
    var gameType: Int = 0
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(roomId)
        out.writeInt(gameId)
        out.writeString(gameName)
        out.writeString(region)
        out.writeString(icon)
        out.writeString(shareRoomBackground)
        out.writeString(shareHistoryBackground)
        out.writeString(shareInstagramBackground)
        out.writeInt(gameType)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<GameBean> = object : Parcelable.Creator<GameBean> {
            // Each readString result is asserted non-null with !!, so a parcel holding a null
            // string throws instead of building a GameBean.
            override fun createFromParcel(p: Parcel) =
                GameBean(
                    p.readString()!!,
                    p.readInt(),
                    p.readString()!!,
                    p.readString()!!,
                    p.readString()!!,
                    p.readString()!!,
                    p.readString()!!,
                    p.readString()!!,
                    p.readInt()
                )

            override fun newArray(size: Int) = arrayOfNulls<GameBean>(size)
        }
    }
}
