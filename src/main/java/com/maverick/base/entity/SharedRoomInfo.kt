/*
 * Holds room, game, background and host data as an Android Parcelable. writeToParcel writes the
 * fields in declaration order, and the private Parcel constructor, reached through CREATOR, reads
 * them back in that same order. A Parcel carries no field names, so both sides must stay in
 * lockstep.
 */
package com.maverick.base.entity

import android.os.Parcel
import android.os.Parcelable

import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.proto.LobbyProto

data class SharedRoomInfo(
    var groupId: String = "",
    val roomId: String = "",
    var roomTitle: String = "",
    val gameType: Int,
    val gameId: Int,
    val gameName: String,
    val shareRoomBackground: String,
    val shareHistoryBackground: String,
    val shareInstagramBackground: String,
    val youtubeVideo: YouTubeVideo? = null,
    val roomLockType: Int = 0,
    val roomTotalPlayerNum: Int = 0,
    val shareScreenUrl: String = "",
    val shareScreen: Boolean = false,
    val roomHostUser: LobbyProto.UserPB? = null,
    val isInSoundCloudMode: Boolean = false
) : Parcelable {

    /**
     * Booleans are written as Int 1 or 0, and the nullable video gets a presence flag ahead of it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(groupId)
            writeString(roomId)
            writeString(roomTitle)
            writeInt(gameType)
            writeInt(gameId)
            writeString(gameName)
            writeString(shareRoomBackground)
            writeString(shareHistoryBackground)
            writeString(shareInstagramBackground)
            // A 0 is written on its own; after a 1, the video's own fields follow inline and are
            // read back through YouTubeVideo.CREATOR.
            if (youtubeVideo == null) {
                writeInt(0)
            } else {
                writeInt(1)
                youtubeVideo.writeToParcel(dest, flags)
            }
            writeInt(roomLockType)
            writeInt(roomTotalPlayerNum)
            writeString(shareScreenUrl)
            writeInt(if (shareScreen) 1 else 0)
            // Java serialization writes the host user and also covers null; the constructor casts
            // it back to a nullable UserPB.
            writeSerializable(roomHostUser)
            writeInt(if (isInSoundCloudMode) 1 else 0)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SharedRoomInfo> = object : Parcelable.Creator<SharedRoomInfo> {
            override fun createFromParcel(source: Parcel): SharedRoomInfo = SharedRoomInfo(source)
            override fun newArray(size: Int): Array<SharedRoomInfo?> = arrayOfNulls(size)
        }
    }

    /**
     * The !! asserts throw if the Parcel yields a null string rather than falling back to the
     * empty defaults, and any nonzero flag reads as true.
     */
    private constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readInt(),
        source.readInt(),
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        if (source.readInt() == 0) null else YouTubeVideo.CREATOR.createFromParcel(source),
        source.readInt(),
        source.readInt(),
        source.readString()!!,
        source.readInt() != 0,
        source.readSerializable() as LobbyProto.UserPB?,
        source.readInt() != 0
    )
}
