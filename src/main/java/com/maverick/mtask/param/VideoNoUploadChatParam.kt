/*
 * Builds a video chat message that points at the local file path rather than a server key.
 * setMediaInfo copies path, size, md5, duration and room data from SendVideoParamInfo and fixes
 * the lobby media type to VIDEO. generateChatPbInternal fills the MediaPB from those fields and
 * adds a RoomPB when a popup party room applies. Unlike VideoChatParam, onAttachToTask runs no
 * source path check. The task type is 1025.
 */
package com.maverick.mtask.param

import android.text.TextUtils
import com.maverick.base.entity.chat.SendVideoParamInfo
import com.maverick.base.proto.LobbyProto.ChatPB
import com.maverick.base.proto.LobbyProto.MediaPB
import com.maverick.base.proto.LobbyProto.PartyStatePB
import com.maverick.base.proto.LobbyProto.RoomPB
import com.maverick.base.proto.MediaType
import com.maverick.base.proto.MessageType
import com.maverick.base.util.LogUtil

class VideoNoUploadChatParam : MediaChatParam() {

    override fun generateChatPbInternal(): ChatPB.Builder? {
        val builder = super.generateChatPbInternal()
        val mediaBuilder = MediaPB.newBuilder()
        // The video field holds sourceFilePath as given, with no emptiness check, unlike the
        // server URL built in VideoChatParam.
        mediaBuilder.video = sourceFilePath
        mediaBuilder.width = width
        mediaBuilder.height = height
        mediaBuilder.md5 = md5
        mediaBuilder.length = mediaDuration
        builder?.media = mediaBuilder.build()

        LogUtil.info(
            "VideoNoUploadChatParam",
            "width *  height = ${width} * ${height} && md5 = ${md5} && sourceFilePath = ${sourceFilePath}"
        )

        // A room needs a non-empty roomId and the popup party flag, as in VideoChatParam; the
        // start time is converted to Long for PartyStatePB.
        if (!TextUtils.isEmpty(roomId) && isPopupPartyRoom){
            val stateBuilder = PartyStatePB.newBuilder()
            stateBuilder.partyStartTime = popupPartyStartTime.toLong()

            builder?.setRoom(RoomPB.newBuilder().setRoomId(roomId).setGroupId(groupId).setCatchUpId(catchUpId)
                .setIsPopUpPartyRoom(isPopupPartyRoom).setPartyState(stateBuilder))
            LogUtil.info("VideoNoUploadChatParam", "setRoom")
        }

        return builder
    }

    override fun getMessageType(): Int {
        return MessageType.MESSAGE_TYPE_TEXT.value
    }

    override fun getTaskType(): Int {
        return 1025
    }

    fun setMediaInfo(videoParamInfo: SendVideoParamInfo) {
        sourceFilePath = videoParamInfo.path
        width = videoParamInfo.width
        height = videoParamInfo.height
        md5 = videoParamInfo.md5Info
        mediaDuration = videoParamInfo.mediaDuration
        roomId = videoParamInfo.popupPartyRoomId
        groupId = videoParamInfo.popupPartyGroupId
        catchUpId = videoParamInfo.catchUpId
        // Null or empty ids become "" before they reach the protobuf setters.
        if (TextUtils.isEmpty(groupId)){
            groupId = ""
        }
        if (TextUtils.isEmpty(catchUpId)){
            catchUpId = ""
        }
        isPopupPartyRoom = videoParamInfo.isPopupPartyRoom
        popupPartyStartTime = videoParamInfo.popupPartyStartTime
        lobbyMediaType = MediaType.VIDEO.value
        messageSubType = 2
    }

    override fun onAttachToTask() {
        super.onAttachToTask()
    }
}
