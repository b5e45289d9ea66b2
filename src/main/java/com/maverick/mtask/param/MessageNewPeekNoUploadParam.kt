/*
 * Sends a roll-call message made of a rear clip, a front clip and a caption, using local paths
 * with no upload. setMediaInfo copies every field from a NewPeekParamInfo, turns empty groupId and
 * catchUpId into empty strings, and tags the message MEDIA_NEW_PEEK with subtype 9.
 * generateChatPbInternal takes the builder from MediaChatParam, which has already attached the
 * inherited generateMediaPb result. It then adds a RollCallPB, and a RoomPB for popup party rooms.
 */
package com.maverick.mtask.param

import android.text.TextUtils
import com.maverick.base.entity.chat.NewPeekParamInfo
import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.MediaType
import com.maverick.base.proto.MessageType
import com.maverick.base.util.LogUtil

class MessageNewPeekNoUploadParam : MediaChatParam() {

    override fun generateChatPbInternal(): LobbyProto.ChatPB.Builder? {
        val builder = super.generateChatPbInternal()

        val rollCallBuilder = LobbyProto.RollCallPB.newBuilder()
        val frontMediaPBBuilder = LobbyProto.MediaPB.newBuilder()
        val rearMediaPBBuilder = LobbyProto.MediaPB.newBuilder()

        // Only a non-empty rear video path fills the clips, caption and type. Otherwise an empty
        // RollCallPB is still attached further down.
        if (!TextUtils.isEmpty(rearVideoPath)) {
            rearMediaPBBuilder.image = rearCoverPath   // 后摄像头
            rearMediaPBBuilder.video = rearVideoPath   // 后摄像头
            // Both clips share one width and height; only the checksums differ per camera.
            rearMediaPBBuilder.width = width
            rearMediaPBBuilder.height = height
            rearMediaPBBuilder.md5 = md5Rear
            frontMediaPBBuilder.image = frontCoverPath  // 前摄像头
            frontMediaPBBuilder.video = frontVideoPath   // 前摄像头
            frontMediaPBBuilder.width = width
            frontMediaPBBuilder.height = height
            frontMediaPBBuilder.md5 = md5Front

            rollCallBuilder.caption = caption
            rollCallBuilder.type = rollCallType
            rollCallBuilder.rearMedia = rearMediaPBBuilder.build()
            rollCallBuilder.frontMedia = frontMediaPBBuilder.build()
        }

        // The roll call is set whenever a base builder exists, even when the roll call is empty.
        if (builder != null) {
            builder.rollCall = rollCallBuilder.build()
        }

        //带房间号的RollCall，弹幕派对房
        if (!TextUtils.isEmpty(roomId) && isPopupPartyRoom) {
            if (builder != null) {
                builder.setRoom(
                    LobbyProto.RoomPB.newBuilder()
                        .setRoomId(roomId)
                        .setGroupId(groupId)
                        .setCatchUpId(catchUpId)
                        .setIsPopUpPartyRoom(isPopupPartyRoom)
                )
            }
            // Logged even when the builder is null, so this line alone does not prove the room was
            // attached.
            LogUtil.info("MessageNewPeekNoUploadParam", "setRoom")
        }

        LogUtil.info(
            "MessageNewPeekNoUploadParam",
            " rollCallType = $rollCallType && width *  height = $width * $height  && rearCoverPath = $rearCoverPath && rearVideoPath = $rearVideoPath && frontCoverPath = $frontCoverPath && frontVideoPath = $frontVideoPath && md5Rear = $md5Rear && md5Front = $md5Front && roomId = $roomId && catchUpId = $catchUpId && groupId = $groupId && isPopupPartyRoom = $isPopupPartyRoom"

        )
        return builder
    }

    override fun getMessageType(): Int {
        return MessageType.MESSAGE_TYPE_TEXT.value
    }

    override fun getTaskType(): Int {
        return 1028
    }

    /**
     * 设置图片信息
     */
    fun setMediaInfo(paramInfo: NewPeekParamInfo) {
        // generateChatPbInternal reads only these fields, so this must run before the message is
        // built.
        this.rollCallType = paramInfo.rollCallType
        this.rearVideoPath = paramInfo.rearVideoPath
        this.rearCoverPath = paramInfo.rearCoverPath
        this.frontVideoPath = paramInfo.frontVideoPath
        this.frontCoverPath = paramInfo.frontCoverPath
        this.caption = paramInfo.caption
        this.width = paramInfo.width
        this.height = paramInfo.height
        this.md5Rear = paramInfo.md5Rear
        this.md5Front = paramInfo.md5Front
        this.roomId = paramInfo.roomId
        this.groupId = paramInfo.groupId
        this.catchUpId = paramInfo.catchUpId

        // Protobuf setters reject null, so null or empty groupId and catchUpId are replaced with
        // empty strings before RoomPB receives them.
        if (TextUtils.isEmpty(groupId)) {
            groupId = ""
        }
        if (TextUtils.isEmpty(catchUpId)) {
            catchUpId = ""
        }

        this.isPopupPartyRoom = paramInfo.isPopupPartyRoom

        lobbyMediaType = MediaType.MEDIA_NEW_PEEK.value
        // Subtype 9 is paired with MEDIA_NEW_PEEK.
        messageSubType = 9
    }
}
