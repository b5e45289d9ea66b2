/*
 * Carries a room's type, id, YouTube JSON, title and track across Android Parcels by hand.
 * writeToParcel and createFromParcel must use the same field order: the int, then three strings,
 * then the track.
 */
package com.maverick.base.entity

import android.os.Parcel
import android.os.Parcelable

import com.maverick.base.proto.LobbyProto

data class RoomBean(
    var roomType: Int = 0,
    var roomId: String = "",
    var youtubeVideoJson: String = "",
    var roomTitle: String = "",
    var trackPB: LobbyProto.TrackPB = LobbyProto.TrackPB.getDefaultInstance()
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(roomType)
        parcel.writeString(roomId)
        parcel.writeString(youtubeVideoJson)
        parcel.writeString(roomTitle)
        // The track goes through Java serialization, and the creator casts the value it reads back
        // to TrackPB.
        parcel.writeSerializable(trackPB)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RoomBean> {
        override fun createFromParcel(parcel: Parcel): RoomBean {
            // The !! reads hold for parcels made by writeToParcel, since all three strings come
            // from non-null properties.
            return RoomBean(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readSerializable() as LobbyProto.TrackPB
            )
        }

        override fun newArray(size: Int): Array<RoomBean?> {
            return arrayOfNulls(size)
        }
    }

}
