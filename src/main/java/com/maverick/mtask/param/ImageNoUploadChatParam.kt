/*
 * Sends a plain image by its path without uploading it, tagged IMAGE with subtype 1. setMediaInfo
 * takes the path, size and caller-supplied md5. generateMediaPb copies all four values into a
 * MediaPB whatever their content. No sourceKeyServer is consulted at any point.
 */
package com.maverick.mtask.param

import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.MediaType
import com.maverick.base.proto.MessageType
import com.maverick.base.util.LogUtil

class ImageNoUploadChatParam : MediaChatParam() {
    override fun generateMediaPb(): LobbyProto.MediaPB.Builder {
        val builder = LobbyProto.MediaPB.newBuilder()

        // The MediaPB image field holds the path itself rather than a CDN URL.
        builder.image = sourceFilePath
        builder.width = width
        builder.height = height
        builder.md5 = md5
        LogUtil.info(
            "ImageNoUploadChatParam",
            "width *  height = " + width + " * " + height + " && md5 = " + md5
                    + " && sourceFilePath = " + sourceFilePath
        )
        return builder
    }

    override fun getMessageType(): Int {
        return MessageType.MESSAGE_TYPE_TEXT.value
    }

    override fun getTaskType(): Int {
        return 1024
    }

    override fun onAttachToTask() {
        // No checkSourceFilePath call follows, unlike ImageChatParam.
        super.onAttachToTask()
    }

    /**
     * 设置图片信息
     * @param sourceFilePath 图片本地路径
     * @param md5  图片文件md5
     *
     */
    fun setMediaInfo(sourceFilePath: String, width: Int, height: Int, md5: String) {
        this.sourceFilePath = sourceFilePath
        this.width = width
        this.height = height
        this.md5 = md5
        lobbyMediaType = MediaType.IMAGE.value
        // Subtype 1 and MediaType.IMAGE match the uploaded image param, so both produce the same
        // message kind.
        messageSubType = 1
    }
}
