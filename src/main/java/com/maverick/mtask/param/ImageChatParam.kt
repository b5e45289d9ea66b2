/*
 * Sends an uploaded image as a text-type message with subtype 1. setMediaInfo records the path,
 * size and IMAGE media type. onAttachToTask then checks the path. generateMediaPb builds the CDN
 * image URL only after sourceKeyServer is known.
 */
package com.maverick.mtask.param

import android.text.TextUtils
import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.MediaType
import com.maverick.base.proto.MessageType
import com.maverick.base.util.LogUtil

class ImageChatParam : MediaChatParam() {
    override fun generateMediaPb(): LobbyProto.MediaPB.Builder {
        val builder = LobbyProto.MediaPB.newBuilder()
        // A null or empty sourceKeyServer gives an empty MediaPB builder, which MediaChatParam
        // attaches anyway.
        if (!TextUtils.isEmpty(sourceKeyServer)) {
            builder.image = "https://cdn.media.example/$sourceKeyServer"
            builder.width = width
            builder.height = height
            builder.md5 = md5
            LogUtil.info(
                "ImageChatParam",
                "width *  height = " + width + " * " + height + " && md5 = " + md5
            )
        }
        return builder
    }

    override fun getMessageType(): Int {
        return MessageType.MESSAGE_TYPE_TEXT.value
    }

    override fun getTaskType(): Int {
        return 1017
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
        lobbyMediaType = MediaType.IMAGE.value
        // Subtype 1 goes with MediaType.IMAGE; the GIF and snap params pair 3 and 5 with their own
        // media types.
        messageSubType = 1
    }
}
