/*
 * Sends an uploaded GIF as a text-type message. setMediaInfo stores the path, size, IMAGE_GIF
 * media type and subtype 3. onAttachToTask checks the path after the base attach. generateMediaPb
 * writes the CDN URL, size and md5 once sourceKeyServer is set.
 */
package com.maverick.mtask.param

import android.text.TextUtils
import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.MediaType
import com.maverick.base.proto.MessageType
import com.maverick.base.util.LogUtil

class ImageGifChatParam : MediaChatParam() {
    override fun generateMediaPb(): LobbyProto.MediaPB.Builder {
        val builder = LobbyProto.MediaPB.newBuilder()
        // With no server key the builder stays empty; the size and md5 are dropped even though
        // they are set.
        if (!TextUtils.isEmpty(sourceKeyServer)) {
            builder.image = "https://cdn.media.example/$sourceKeyServer"
            builder.width = width
            builder.height = height
            builder.md5 = md5
            LogUtil.info(
                "ImageGifChatParam",
                "width *  height = " + width + " * " + height + " && md5 = " + md5
            )
        }
        return builder
    }

    override fun getMessageType(): Int {
        return MessageType.MESSAGE_TYPE_TEXT.value
    }

    override fun getTaskType(): Int {
        return 1019
    }

    override fun onAttachToTask() {
        super.onAttachToTask()
        checkSourceFilePath()
    }

    /**
     * 设置图片信息
     * @param sourceFilePath 图片本地路径
     *
     */
    fun setMediaInfo(sourceFilePath: String, width: Int, height: Int) {
        this.sourceFilePath = sourceFilePath
        this.width = width
        this.height = height
        lobbyMediaType = MediaType.IMAGE_GIF.value
        // Subtype 3 is paired with IMAGE_GIF here and in the no-upload GIF param.
        messageSubType = 3
    }
}
