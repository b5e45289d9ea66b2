/*
 * Carries a chat message in an Intent as a flat Parcelable whose fields all default to empty
 * strings, zeros or false. writeToParcel writes each field in turn, and CREATOR.createFromParcel
 * reads them back positionally into the constructor, so the two lists form one contract. Adding,
 * removing or reordering a field must be mirrored in both, or every later field is read from the
 * wrong slot. Strings always come back non-null, because a null read falls back to an empty
 * string. Booleans travel as ints.
 */
package com.maverick.base.entity.chat

import android.os.Parcel
import android.os.Parcelable

/**
 * A chat message flattened to plain fields (see Chat.toSimpleChat / SimpleChat.toChat), so that
 * the media preview screen can receive a list of them in an Intent. The parcel holds the fields
 * in constructor order.
 */
data class SimpleChat(
    val chatId: String = "",
    val roomId: String = "",
    val chatType: Int = 0,
    val messageType: Int = 0,
    val messageSubType: Int = 0,
    val messageIdClient: String = "",
    val messageIdServer: String = "",
    val fromUserId: String = "",
    val text: String = "",
    val mediaInfoAudio: String = "",
    val mediaInfoImage: String = "",
    val mediaInfoVideo: String = "",
    val mediaInfoWidth: Int = 0,
    val mediaInfoHeight: Int = 0,
    val mediaInfoMd5: String = "",
    val mediaInfoSongTitle: String = "",
    val mediaInfoModerationStatus: Int = 0,
    val rearVideo: String = "",
    val rearCover: String = "",
    val frontVideo: String = "",
    val frontCover: String = "",
    val rollCallType: Int = 0,
    val peekWidth: Int = 0,
    val peekHeight: Int = 0,
    val rearVideoMd5: String = "",
    val frontVideoMd5: String = "",
    val peekDuration: Int = 0,
    val peekModerationStatus: Int = 0,
    val rollCallId: String = "",
    val rollCallReplyUserId: String = "",
    val rollCallReplyUserNick: String = "",
    val rollCallReplyUserHead: String = "",
    val rollCallCaption: String = "",
    val rollCallCreateAt: Long = 0L,
    val rollCallExpireAt: Long = 0L,
    val mediaDuration: Int = 0,
    val popupPartyRoomId: String = "",
    val popupPartyGroupId: String = "",
    val isPopupPartyRoom: Boolean = false,
    val popupPartyIsJoined: Boolean = false,
    val popupPartyIsPosted: Boolean = false,
    val popupPartyIsExpired: Boolean = false,
    val partyStartTime: Long = 0L,
    val roomEndTime: Long = 0L,
    val roomSeatingOccupied: Int = 0,
    val feedId: String = "",
    val feedCover: String = "",
    val feedVideo: String = "",
    val feedCreateTime: Long = 0L,
    val feedSenderUserId: String = "",
    val feedSenderUserNick: String = "",
    val feedSenderUserHead: String = "",
    val feedSenderMovingUserHead: String = "",
) : Parcelable {

    // The sequence here is the wire format. A field written out of place shifts every field after
    // it when read. The read type must also match, since reading an Int where a Long was written
    // misaligns the rest.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The non-null defaults mean an unset chatId is written as an empty string, not as null.
        parcel.writeString(chatId)
        parcel.writeString(roomId)
        parcel.writeInt(chatType)
        parcel.writeInt(messageType)
        parcel.writeInt(messageSubType)
        parcel.writeString(messageIdClient)
        parcel.writeString(messageIdServer)
        parcel.writeString(fromUserId)
        parcel.writeString(text)
        parcel.writeString(mediaInfoAudio)
        parcel.writeString(mediaInfoImage)
        parcel.writeString(mediaInfoVideo)
        parcel.writeInt(mediaInfoWidth)
        parcel.writeInt(mediaInfoHeight)
        parcel.writeString(mediaInfoMd5)
        parcel.writeString(mediaInfoSongTitle)
        parcel.writeInt(mediaInfoModerationStatus)
        // The peek fields start here: rear and front URLs and covers, then size, checksums,
        // duration and moderation status, read back in the same run.
        parcel.writeString(rearVideo)
        parcel.writeString(rearCover)
        parcel.writeString(frontVideo)
        parcel.writeString(frontCover)
        parcel.writeInt(rollCallType)
        parcel.writeInt(peekWidth)
        parcel.writeInt(peekHeight)
        parcel.writeString(rearVideoMd5)
        parcel.writeString(frontVideoMd5)
        parcel.writeInt(peekDuration)
        parcel.writeInt(peekModerationStatus)
        parcel.writeString(rollCallId)
        parcel.writeString(rollCallReplyUserId)
        parcel.writeString(rollCallReplyUserNick)
        parcel.writeString(rollCallReplyUserHead)
        parcel.writeString(rollCallCaption)
        // Both rollCall times are written as Longs and must be read with readLong, or the fields
        // that follow are misaligned.
        parcel.writeLong(rollCallCreateAt)
        parcel.writeLong(rollCallExpireAt)
        parcel.writeInt(mediaDuration)
        parcel.writeString(popupPartyRoomId)
        parcel.writeString(popupPartyGroupId)
        // Each flag is written as 1 or 0. The reader maps any non-zero int back to true, so the
        // four flags round-trip unchanged.
        parcel.writeInt(if (isPopupPartyRoom) 1 else 0)
        parcel.writeInt(if (popupPartyIsJoined) 1 else 0)
        parcel.writeInt(if (popupPartyIsPosted) 1 else 0)
        parcel.writeInt(if (popupPartyIsExpired) 1 else 0)
        parcel.writeLong(partyStartTime)
        parcel.writeLong(roomEndTime)
        parcel.writeInt(roomSeatingOccupied)
        // The feed fields close the sequence. A new field appended after feedSenderMovingUserHead
        // must also be appended at the end of createFromParcel.
        parcel.writeString(feedId)
        parcel.writeString(feedCover)
        parcel.writeString(feedVideo)
        parcel.writeLong(feedCreateTime)
        parcel.writeString(feedSenderUserId)
        parcel.writeString(feedSenderUserNick)
        parcel.writeString(feedSenderUserHead)
        parcel.writeString(feedSenderMovingUserHead)
    }

    // No file descriptors are written, so the content flags are 0.
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SimpleChat> {
            // Arguments are positional, in the same sequence as writeToParcel. For example, the
            // first two readString calls fill chatId and roomId, and the next three readInt calls
            // fill chatType, messageType and messageSubType.
            override fun createFromParcel(parcel: Parcel): SimpleChat = SimpleChat(
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readLong(),
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
            )

            // The array starts with every slot null. The framework fills it when it reads a
            // parcelled array of SimpleChat.
            override fun newArray(size: Int): Array<SimpleChat?> = arrayOfNulls(size)
        }
    }
}
