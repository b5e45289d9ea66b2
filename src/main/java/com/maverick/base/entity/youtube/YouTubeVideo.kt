/*
 * Holds one YouTube video's metadata as mutable fields, each defaulting to an empty string or
 * zero, so that a video can pass between Android components as a Parcelable and be turned into a
 * lobby media item. Parcelling is positional: writeToParcel writes each field in constructor
 * order, and CREATOR rebuilds the object by reading them back in that same order.
 * availableThumbUrl picks a thumbnail for display, and videoToMediaItem hands the whole object to
 * TrackMapper to build the protobuf message.
 */
package com.maverick.base.entity.youtube

import android.os.Parcel
import android.os.Parcelable
import app.mapper.TrackMapper
import com.maverick.base.proto.LobbyProto

data class YouTubeVideo(
    var viewHolderType: Int = VIDEO_ITEM,
    var id: String = "",
    var channelId: String = "",
    var kind: String = "",
    var title: String = "",
    var channelTitle: String = "",
    var description: String = "",
    var mediumThumbUrl: String = "",
    var highThumbUrl: String = "",
    var publishedAt: String = "",
    var duration: String = "",
    var etag: String = "",
    var rekognitionInfoCode: Int = 0,
    var rekognitionInfoImage: String = "",
    var liveBroadcastContent: String = ""
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<YouTubeVideo> =
            object : Parcelable.Creator<YouTubeVideo> {
                // Reads an int, eleven strings, an int and two strings, matching writeToParcel.
                // The values go into the constructor by position, so any change to one side must
                // be mirrored on the other. The !! calls hold for parcels written here because
                // every written string comes from a non-null property.
                override fun createFromParcel(parcel: Parcel): YouTubeVideo {
                    return YouTubeVideo(
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<YouTubeVideo?> {
                    return arrayOfNulls(size)
                }
            }

        const val VIDEO_ITEM: Int = 0
    }

    /**
     * An empty or whitespace-only high URL falls back to the medium one. For example, highThumbUrl
     * = " " yields mediumThumbUrl, which may itself be empty.
     */
    val availableThumbUrl: String
        get() {
            return if (highThumbUrl.isNotBlank()) {
                highThumbUrl
            } else {
                mediumThumbUrl
            }
        }

    /**
     * A null seqId is sent as an empty one; the item carries no user unless withUser is true.
     */
    fun videoToMediaItem(
        seqId: String? = "",
        withUser: Boolean = false,
        hiddenInChat: Boolean = false,
        isUserSkip: Boolean = false
    ): LobbyProto.MediaItemPB {
        return TrackMapper.buildYouTubeMediaItem(
            video = this,
            withUser = withUser,
            seqId = seqId ?: "",
            hiddenInChat = hiddenInChat,
            isUserSkip = isUserSkip
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here is the wire format that CREATOR reads, and flags is not used.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(viewHolderType)
        out.writeString(id)
        out.writeString(channelId)
        out.writeString(kind)
        out.writeString(title)
        out.writeString(channelTitle)
        out.writeString(description)
        out.writeString(mediumThumbUrl)
        out.writeString(highThumbUrl)
        out.writeString(publishedAt)
        out.writeString(duration)
        out.writeString(etag)
        out.writeInt(rekognitionInfoCode)
        out.writeString(rekognitionInfoImage)
        out.writeString(liveBroadcastContent)
    }
}
