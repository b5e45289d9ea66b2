/*
 * Builds the outgoing chat protobuf for a roll-call message whose media is referenced by server
 * keys, and can also attach a pop-up party room. setMediaInfo copies a NewPeekParamInfo into the
 * inherited MediaChatParam state and sets the media type and sub type 9. generateChatPbInternal
 * later reads that state on top of the parent's builder. The server key fields are not set here,
 * so they must hold values before the builder runs.
 */
package com.maverick.mtask.param

import android.text.TextUtils
import com.maverick.base.entity.chat.NewPeekParamInfo
import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.MediaType
import com.maverick.base.proto.MessageType
import com.maverick.base.util.LogUtil

class MessageNewPeekParam : MediaChatParam() {


    override fun getTaskType(): Int = 1030

    override fun getMessageType(): Int = MessageType.MESSAGE_TYPE_TEXT.value

    /**
     *  填充rollCall 字段值.  LobbyProto.chatPB
     */
    override fun generateChatPbInternal(): LobbyProto.ChatPB.Builder? {
        // The parent builder may be null; every write below uses a safe call, so a null builder is
        // returned unchanged.
        val builder = super.generateChatPbInternal()
        val rollCallPb = LobbyProto.RollCallPB.newBuilder()
        val rearMedia = LobbyProto.MediaPB.newBuilder()
        val frontMedia = LobbyProto.MediaPB.newBuilder()
        // Only the rear cover key gates the media block; when it is empty the message still
        // carries a rollCall, but with no type, caption or media. Each URL is the fixed CDN prefix
        // followed by its key.
        if (!TextUtils.isEmpty(rearCoverKeyServer)) {
            rearMedia.image = "https://cdn.media.example/${rearCoverKeyServer}"
            rearMedia.video = "https://cdn.media.example/${rearVideoKeyServer}"
            rearMedia.width = width
            rearMedia.height = height
            rearMedia.md5 = md5Rear

            // Unlike the other peek builders, front media is filled for every rollCallType, with
            // the same width and height as the rear.
            frontMedia.image = "https://cdn.media.example/${frontCoverKeyServer}"
            frontMedia.video = "https://cdn.media.example/${frontVideoKeyServer}"
            frontMedia.width = width
            frontMedia.height = height
            frontMedia.md5 = md5Front

            rollCallPb.type = rollCallType
            rollCallPb.caption = caption
            rollCallPb.rearMedia = rearMedia.build()
            rollCallPb.frontMedia = frontMedia.build()
        }
        builder?.rollCall = rollCallPb.build()

        // The room is attached only when a room id is present and the room is flagged as pop-up.
        if (!TextUtils.isEmpty(roomId) && isPopupPartyRoom) {
            val partyState = LobbyProto.PartyStatePB.newBuilder()
            partyState.partyStartTime = popupPartyStartTime.toLong()
            builder?.setRoom(
                LobbyProto.RoomPB.newBuilder()
                    .setRoomId(roomId)
                    .setGroupId(groupId)
                    .setCatchUpId(catchUpId)
                    .setIsPopUpPartyRoom(isPopupPartyRoom)
                    .setPartyState(partyState)
            )
            LogUtil.info("MessageNewPeekParam", "setRoom")
        }
        LogUtil.info(
            "MessageNewPeekParam",
            "FFGG " +
                    "" + "rollCallType = $rollCallType && width *  height = $width * $height && md5Rear = $md5Rear && md5Front = $md5Front && catchUpId = $catchUpId && roomId = $roomId && groupId = $groupId && popupPartyStartTime = $popupPartyStartTime && isPopupPartyRoom = $isPopupPartyRoom"
        )
        return builder
    }

    fun setMediaInfo(paramInfo: NewPeekParamInfo) {
        rollCallType = paramInfo.rollCallType
        rearVideoPath = paramInfo.rearVideoPath
        rearCoverPath = paramInfo.rearCoverPath
        frontVideoPath = paramInfo.frontVideoPath
        frontCoverPath = paramInfo.frontCoverPath
        caption = paramInfo.caption
        width = paramInfo.width
        height = paramInfo.height
        roomId = paramInfo.roomId
        groupId = paramInfo.groupId ?: ""
        catchUpId = paramInfo.catchUpId ?: ""
        isPopupPartyRoom = paramInfo.isPopupPartyRoom
        popupPartyStartTime = paramInfo.popupPartyStartTime

        // These two fields mark the message as this kind of peek; the other two peek variants use
        // sub type 8.
        lobbyMediaType = MediaType.MEDIA_NEW_PEEK.value
        messageSubType = 9
    }
}
