/*
 * Carries what is needed to share a room photo or video clip, along with its vote and feed
 * details, between Android components as a Parcelable. writeToParcel writes all twenty-four
 * constructor fields in declaration order. CREATOR.createFromParcel reads them back in that same
 * order straight into the constructor, so the two sequences must always change together. Booleans
 * travel as ints and the sticker kind travels as an enum ordinal.
 */
package com.maverick.base.entity

import android.os.Parcel
import android.os.Parcelable

class RoomPhotoShareInfo(
    var mediaUrl: String = "",
    var songTitle: String = "",
    var width: Int = 0,
    var height: Int = 0,
    var isVideo: Boolean = false,
    var mediaUrlOnline: Boolean = true,
    var mediaCoverUrl: String = "",
    var venue: String = "inroom",
    var stickerType: Int = ShareInstagramStickerType.DEFAULT.ordinal,
    var voteQuestion: String = "",
    var shareUrl: String = "",
    var voteCount: Int = 0,
    var feedId: String = "",
    var feedCurrentPeople: Int = 0,
    var feedPeopleWithCameraOn: Int = 0,
    var feedVoteUsers: List<String?> = listOf(),
    var feedSource: String = "",
    val has1MinWaterMark: Boolean = false,
    val isRouletteRoom: Boolean = false,
    val roomLock: Int = 0,
    val roomGroupId: String = "",
    val playingAmp: String = "N/A",
    val roomPrivacyAmp:String = "Public",
    val mergeVideoFilePath:String = ""
) : Parcelable {

    /**
     * True only when stickerType holds the VOTE_RESULT ordinal; because the kind is stored as an
     * ordinal, reordering the enum constants changes which stored values match here and in
     * voteStartSticker.
     */
    val voteResultSticker: Boolean
        get() = stickerType == ShareInstagramStickerType.VOTE_RESULT.ordinal

    val voteStartSticker: Boolean
        get() = stickerType == ShareInstagramStickerType.VOTE_START.ordinal

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Values are written by position with no tags, so a new field needs a matching read at the
     * same position in createFromParcel, or every later field is read as the wrong type.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mediaUrl)
        dest.writeString(songTitle)
        dest.writeInt(width)
        dest.writeInt(height)
        // Booleans are stored as 1 or 0 and decoded with != 0, so any non-zero int reads back as
        // true.
        dest.writeInt(if (isVideo) 1 else 0)
        dest.writeInt(if (mediaUrlOnline) 1 else 0)
        dest.writeString(mediaCoverUrl)
        dest.writeString(venue)
        dest.writeInt(stickerType)
        dest.writeString(voteQuestion)
        dest.writeString(shareUrl)
        dest.writeInt(voteCount)
        dest.writeString(feedId)
        dest.writeInt(feedCurrentPeople)
        dest.writeInt(feedPeopleWithCameraOn)
        // Written together with its length and read back by createStringArrayList, so the list
        // keeps its size and order across the round trip.
        dest.writeStringList(feedVoteUsers)
        dest.writeString(feedSource)
        dest.writeInt(if (has1MinWaterMark) 1 else 0)
        dest.writeInt(if (isRouletteRoom) 1 else 0)
        dest.writeInt(roomLock)
        dest.writeString(roomGroupId)
        dest.writeString(playingAmp)
        dest.writeString(roomPrivacyAmp)
        dest.writeString(mergeVideoFilePath)
    }

    companion object CREATOR : Parcelable.Creator<RoomPhotoShareInfo> {
        override fun createFromParcel(parcel: Parcel): RoomPhotoShareInfo {
            // Arguments are positional: the first two readString calls fill mediaUrl and
            // songTitle, the next two readInt calls fill width and height, and so on.
            return RoomPhotoShareInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Required by the Creator contract; returns an array of the requested size filled with
         * nulls.
         */
        override fun newArray(size: Int): Array<RoomPhotoShareInfo?> {
            return arrayOfNulls(size)
        }
    }
}
