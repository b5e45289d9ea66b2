/*
 * Sends a snap image by its path with no upload, tagged IMAGE_SNAP with subtype 5. setMediaInfo
 * stores the path, size and checksum given by the caller. generateMediaPb writes them into a
 * MediaPB without any condition, and onAttachToTask adds nothing beyond the base class.
 */
package com.maverick.mtask.param

import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.MediaType
import com.maverick.base.proto.MessageType
import com.maverick.base.util.LogUtil

class ImageNoUploadSnapChatParam : MediaChatParam() {
    override fun generateMediaPb(): LobbyProto.MediaPB.Builder {
        val builder = LobbyProto.MediaPB.newBuilder()

        // Path copied straight into image; the upload snap variant writes a CDN URL here instead.
        builder.image = sourceFilePath
        builder.width = width
        builder.height = height
        builder.md5 = md5
        LogUtil.info(
            "ImageNoUploadSnapChatParam",
            "width *  height = " + width + " * " + height + " && md5 = " + md5
                    + " && sourceFilePath = " + sourceFilePath
        )
        return builder
    }

    override fun getMessageType(): Int {
        return MessageType.MESSAGE_TYPE_TEXT.value
    }

    override fun getTaskType(): Int {
        return 1022
    }

    override fun onAttachToTask() {
        // The path is not checked here, so it is sent as given.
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
        lobbyMediaType = MediaType.IMAGE_SNAP.value
        // Subtype 5 goes with IMAGE_SNAP in both snap params.
        messageSubType = 5
    }
}
