/*
 * Builds the roll-call chat protobuf for a peek whose cover and video were uploaded, turning
 * server keys into CDN URLs. setMediaInfo records the local paths, size, caption and type in the
 * inherited state with sub type 8. It does not set the server keys, which must already hold values
 * when generateChatPbInternal runs, or the media block is skipped.
 */
package com.maverick.mtask.param

import android.text.TextUtils
import com.maverick.base.entity.chat.NewPeekParamInfo
import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.MediaType
import com.maverick.base.proto.MessageType
import com.maverick.base.util.LogUtil

/**
 *
 * 聊天 rollcall封面视频逻辑。
 */
class MessagePeekParam : MediaChatParam() {
    override fun getMessageType(): Int = MessageType.MESSAGE_TYPE_TEXT.value
    override fun getTaskType(): Int = 1027

    /**
     *  填充rollCall 字段值.  LobbyProto.chatPB
     */
    override fun generateChatPbInternal(): LobbyProto.ChatPB.Builder? {
        // A null parent builder stays null; the rollCall write is skipped by the safe call.
        val builder = super.generateChatPbInternal()

        val rollCallPb = LobbyProto.RollCallPB.newBuilder()
        val rearMedia = LobbyProto.MediaPB.newBuilder()
        val frontMedia = LobbyProto.MediaPB.newBuilder()
        // An empty rear cover key leaves the rollCall with only defaults. Otherwise each URL is
        // the CDN prefix plus the matching key.
        if (!TextUtils.isEmpty(rearCoverKeyServer)) {
            rearMedia.image = "https://cdn.media.example/$rearCoverKeyServer"
            rearMedia.video = "https://cdn.media.example/$rearVideoKeyServer"
            rearMedia.width = width
            rearMedia.height = height
            rearMedia.md5 = md5Rear

            // Type 1 sends rear media only; any other type, for example 2, fills front media too.
            if (rollCallType != 1) {
                frontMedia.image = "https://cdn.media.example/$frontCoverKeyServer"
                frontMedia.video = "https://cdn.media.example/$frontVideoKeyServer"
                frontMedia.width = width
                frontMedia.height = height
                frontMedia.md5 = md5Front

            }

            rollCallPb.type = rollCallType
            rollCallPb.caption = caption
            rollCallPb.rearMedia = rearMedia.build()
            rollCallPb.frontMedia = frontMedia.build()
        }
        builder?.rollCall = rollCallPb.build()
        LogUtil.info(
            "MessagePeekParam", "rollCallType = $rollCallType && " +
                    "width *  height = $width * $height && " +
                    "md5Rear = $md5Rear && md5Front = $md5Front && roomId = $roomId && groupId = $groupId && isPopupPartyRoom = $isPopupPartyRoom"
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
        lobbyMediaType = MediaType.MEDIA_NEW_PEEK.value
        messageSubType = 8
    }


}
