/*
 * Builds a roll-call chat protobuf straight from local file paths rather than server keys, so no
 * upload result is needed. setMediaInfo copies the NewPeekParamInfo, including both md5 values,
 * into the inherited state and sets the media type and sub type 8. generateChatPbInternal then
 * reads those fields on top of the parent's builder.
 */
package com.maverick.mtask.param

import android.text.TextUtils
import com.maverick.base.entity.chat.NewPeekParamInfo
import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.MediaType
import com.maverick.base.proto.MessageType
import com.maverick.base.util.LogUtil

class MessagePeekNoUploadParam : MediaChatParam() {
    override fun getMessageType(): Int = MessageType.MESSAGE_TYPE_TEXT.value
    override fun getTaskType(): Int = 1031

    override fun generateChatPbInternal(): LobbyProto.ChatPB.Builder? {
        val builder = super.generateChatPbInternal()

        val rollCallPb = LobbyProto.RollCallPB.newBuilder()
        val rearMedia = LobbyProto.MediaPB.newBuilder()
        val frontMedia = LobbyProto.MediaPB.newBuilder()
        // The rear video path gates the block; if it is empty, the rollCall is sent with no
        // content. Paths go into image and video as they are, with no prefix.
        if (!TextUtils.isEmpty(rearVideoPath)) {
            rearMedia.image = rearCoverPath
            rearMedia.video = rearVideoPath
            rearMedia.width = width
            rearMedia.height = height
            rearMedia.md5 = md5Rear

            // For rollCallType 1 the front MediaPB stays at its defaults, so only rear media
            // carries content; any other type fills both.
            if (rollCallType != 1) {
                frontMedia.image = frontCoverPath
                frontMedia.video = frontVideoPath
                frontMedia.width = width
                frontMedia.height = height
                frontMedia.md5 = md5Front
            }

            rollCallPb.caption = caption
            rollCallPb.type = rollCallType
            rollCallPb.rearMedia = rearMedia.build()
            rollCallPb.frontMedia = frontMedia.build()
        }
        builder?.rollCall = rollCallPb.build()
        LogUtil.info(
            "MessagePeekNoUploadParam", " rollCallType = $rollCallType && "
                    + "width *  height = $width * $height  &&"
                    + " rearCoverPath = $rearCoverPath && "
                    + "rearVideoPath = $rearVideoPath " + "&& frontCoverPath = $frontCoverPath && frontVideoPath = $frontVideoPath" + " && md5Rear = $md5Rear && md5Front = $md5Front && roomId = $roomId && groupId = $groupId && isPopupPartyRoom = $isPopupPartyRoom"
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
        // Of the three peek variants, only this one copies the md5 values from the input, so the
        // built message's md5 fields come from paramInfo.
        md5Rear = paramInfo.md5Rear
        md5Front = paramInfo.md5Front
        lobbyMediaType = MediaType.MEDIA_NEW_PEEK.value
        messageSubType = 8
    }


}
