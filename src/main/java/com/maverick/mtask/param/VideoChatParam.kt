/*
 * Builds a chat message for an uploaded video, optionally tied to a popup party room. setMediaInfo
 * copies dimensions, duration, room and type data from SendVideoParamInfo. generateChatPbInternal
 * then fills the MediaPB with a URL made of a fixed CDN prefix plus sourceKeyServer. It also
 * attaches a RoomPB with the party start time when the room applies. onAttachToTask runs
 * checkSourceFilePath after the base hook. The message goes out as the text message type with task
 * type 1018.
 */
package com.maverick.mtask.param

import android.text.TextUtils
import com.maverick.base.entity.chat.SendVideoParamInfo
import com.maverick.base.proto.LobbyProto.ChatPB
import com.maverick.base.proto.LobbyProto.MediaPB
import com.maverick.base.proto.LobbyProto.PartyStatePB
import com.maverick.base.proto.LobbyProto.RoomPB
import com.maverick.base.proto.MessageType
import com.maverick.base.util.LogUtil

class VideoChatParam : MediaChatParam() {

    override fun generateChatPbInternal(): ChatPB.Builder? {
        val builder = super.generateChatPbInternal()
        val mediaBuilder = MediaPB.newBuilder()
        // Until sourceKeyServer is set, the media fields stay unset, yet an empty MediaPB is still
        // attached below.
        if (!TextUtils.isEmpty(sourceKeyServer)) {
            mediaBuilder.video = "https://cdn.media.example/" + sourceKeyServer
            mediaBuilder.width = width
            mediaBuilder.height = height
            mediaBuilder.length = mediaDuration
            mediaBuilder.md5 = md5
            LogUtil.info("VideoChatParam", "width *  height = ${width} * ${height} && md5 = ${md5}")
        }
        builder?.media = mediaBuilder.build()
        // The room is attached only when roomId is non-empty and the popup party flag is true.
        if (!TextUtils.isEmpty(roomId) && isPopupPartyRoom) {
            val stateBuilder = PartyStatePB.newBuilder()
            stateBuilder.partyStartTime = popupPartyStartTime.toLong()

            builder?.setRoom(RoomPB.newBuilder().setRoomId(roomId).setGroupId(groupId).setCatchUpId(catchUpId)
                .setIsPopUpPartyRoom(isPopupPartyRoom).setPartyState(stateBuilder))
            LogUtil.info(
                "VideoChatParam",
                "setRoom roomId = ${roomId} && popupPartyGroupId = $groupId isPopupPartyRoom = $isPopupPartyRoom"
            )
         }
        return builder
    }

    override fun getMessageType(): Int {
        return MessageType.MESSAGE_TYPE_TEXT.value
    }

    override fun getTaskType(): Int {
        return 1018
    }

    fun setMediaInfo(videoParamInfo: SendVideoParamInfo) {
        sourceFilePath = videoParamInfo.path
        width = videoParamInfo.width
        height = videoParamInfo.height
        mediaDuration = videoParamInfo.mediaDuration
        roomId = videoParamInfo.popupPartyRoomId
        groupId = videoParamInfo.popupPartyGroupId
        catchUpId = videoParamInfo.catchUpId
        // TextUtils.isEmpty is also true for null, so both ids become "" before they reach the
        // protobuf setters, which reject null.
        if (TextUtils.isEmpty(groupId)) {
            groupId = ""
        }
        if (TextUtils.isEmpty(catchUpId)) {
            catchUpId = ""
        }
        isPopupPartyRoom = videoParamInfo.isPopupPartyRoom
        popupPartyStartTime = videoParamInfo.popupPartyStartTime
        lobbyMediaType = videoParamInfo.videoType
        messageSubType = 2
    }

    override fun onAttachToTask() {
        super.onAttachToTask()
        checkSourceFilePath()
    }
}
