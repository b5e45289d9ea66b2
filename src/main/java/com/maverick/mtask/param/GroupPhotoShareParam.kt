/*
 * Builds an uploaded group photo in three steps. setMediaInfo records the local path, size and
 * IMAGE media type. onAttachToTask checks that path through checkSourceFilePath. generateMediaPb
 * fills a MediaPB only once sourceKeyServer holds the server key.
 */
package com.maverick.mtask.param

import android.text.TextUtils
import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.MediaType
import com.maverick.base.proto.MessageType
import com.maverick.base.util.LogUtil

class GroupPhotoShareParam : MediaChatParam() {
    override fun generateMediaPb(): LobbyProto.MediaPB.Builder {
        val builder = LobbyProto.MediaPB.newBuilder()
        // If sourceKeyServer is null or empty, the builder comes back with no fields set, and
        // MediaChatParam still attaches that empty MediaPB.
        if (!TextUtils.isEmpty(sourceKeyServer)) {
            // The image URL is a fixed CDN prefix followed by the server key.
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
        return MessageType.MESSAGE_TYPE_GROUP_PHOTO.value
    }

    override fun getTaskType(): Int {
        return 1020
    }

    override fun onAttachToTask() {
        super.onAttachToTask()
        // Runs after the base attach step, so the path stored by setMediaInfo is checked once the
        // param belongs to a task.
        checkSourceFilePath()
    }

    /**
     * 设置图片信息
     * @param sourceFilePath 图片本地路径
     *
     */
    fun setMediaInfo(
        sourceFilePath: String,
        width: Int,
        height: Int
        ) {
        this.sourceFilePath = sourceFilePath
        this.width = width
        this.height = height
        lobbyMediaType = MediaType.IMAGE.value
    }
}
