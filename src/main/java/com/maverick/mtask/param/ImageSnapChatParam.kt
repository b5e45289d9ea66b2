/*
 * Sends an uploaded snap image as a text-type message. setMediaInfo records the path, size,
 * IMAGE_SNAP type and subtype 5. onAttachToTask checks the path. generateMediaPb fills in the CDN
 * URL, size and md5 only when sourceKeyServer is non-empty.
 */
package com.maverick.mtask.param

import android.text.TextUtils
import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.MediaType
import com.maverick.base.proto.MessageType
import com.maverick.base.util.LogUtil

class ImageSnapChatParam : MediaChatParam() {
    override fun generateMediaPb(): LobbyProto.MediaPB.Builder {
        val builder = LobbyProto.MediaPB.newBuilder()
        // An empty server key leaves the MediaPB blank; MediaChatParam attaches it all the same.
        if (!TextUtils.isEmpty(sourceKeyServer)) {
            builder.image = "https://cdn.media.example/$sourceKeyServer"
            builder.width = width
            builder.height = height
            builder.md5 = md5
            LogUtil.info(
                "ImageSnapChatParam",
                "width *  height = " + width + " * " + height + " && md5 = " + md5
            )
        }
        return builder
    }

    override fun getMessageType(): Int {
        return MessageType.MESSAGE_TYPE_TEXT.value
    }

    override fun getTaskType(): Int {
        return 1021
    }

    override fun onAttachToTask() {
        super.onAttachToTask()
        // The check runs after super, so the base attach work is done first.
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
        lobbyMediaType = MediaType.IMAGE_SNAP.value
        messageSubType = 5
    }
}
