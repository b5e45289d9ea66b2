/*
 * Sends a GIF that is already available by path, skipping the upload step. The caller passes the
 * checksum in. setMediaInfo stores the path, size, md5, IMAGE_GIF type and subtype 3.
 * generateMediaPb copies these into a MediaPB directly, with no sourceKeyServer check.
 */
package com.maverick.mtask.param

import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.MediaType
import com.maverick.base.proto.MessageType
import com.maverick.base.util.LogUtil

class ImageGifNoUploadChatParam : MediaChatParam() {
    override fun generateMediaPb(): LobbyProto.MediaPB.Builder {
        val builder = LobbyProto.MediaPB.newBuilder()

        // The path is written into image as given; no CDN prefix is added.
        builder.image = sourceFilePath
        builder.width = width
        builder.height = height
        builder.md5 = md5
        LogUtil.info(
            "ImageGifNoUploadChatParam",
            "width *  height = " + width + " * " + height + " && md5 = " + md5
                    + " && sourceFilePath = " + sourceFilePath
        )
        return builder
    }

    override fun getMessageType(): Int {
        return MessageType.MESSAGE_TYPE_TEXT.value
    }

    override fun getTaskType(): Int {
        return 1026
    }

    override fun onAttachToTask() {
        // Only the base attach step runs; the path is not checked here.
        super.onAttachToTask()
    }

    /**
     * 设置图片信息
     * @param sourceFilePath 图片本地路径
     * @param md5  图片文件md5
     *
     */
    fun setMediaInfo(sourceFilePath: String, width: Int, height: Int, md5: String) {
        // md5 comes from the caller because nothing in this class computes it.
        this.sourceFilePath = sourceFilePath
        this.width = width
        this.height = height
        this.md5 = md5
        lobbyMediaType = MediaType.IMAGE_GIF.value
        messageSubType = 3
    }
}
