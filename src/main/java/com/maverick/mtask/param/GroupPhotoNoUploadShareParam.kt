/*
 * Builds the media part of a group-photo message from local image and video paths, with no upload
 * key involved. setMediaInfo stores the paths, checksums, size and background name on inherited
 * fields. generateMediaPb, which MediaChatParam.generateChatPbInternal calls, copies those fields
 * into a MediaPB builder. setMediaInfo has to run first, because generateMediaPb reads the fields
 * without checking them.
 */
package com.maverick.mtask.param

import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.MessageType
import com.maverick.base.util.LogUtil

class GroupPhotoNoUploadShareParam : MediaChatParam() {


    /**
     * 设置图片信息
     * @param imageFilePath 图片本地路径
     * @param imageFileMd5  图片文件md5
     *
     */
    fun setMediaInfo(
        imageFilePath: String,
        imageFileMd5: String,
        videoFilePath: String,
        videoFileMd5 : String,
        width: Int,
        height: Int,
        bgFileName: String,
    ) {
        this.sourceFilePath = imageFilePath
        md5 = imageFileMd5
        sourceVideFilePath = videoFilePath
        md5Video = videoFileMd5
        this.width = width
        this.height = height
        this.bgFileName = bgFileName
    }

    override fun generateMediaPb(): LobbyProto.MediaPB.Builder {
        val builder = LobbyProto.MediaPB.newBuilder()
        // Local paths are sent as they are, unlike the upload variants, which build a CDN URL from
        // sourceKeyServer.
        builder.setImage(sourceFilePath)
        builder.setVideo(sourceVideFilePath)
        builder.setWidth(width)
        builder.setHeight(height)
        // Only the image checksum is written into the MediaPB.
        builder.setMd5(md5)
        // The background file name is carried in MediaPB's songTitle field.
        builder.setSongTitle(bgFileName)
        LogUtil.info(
            "GroupPhotoNoUploadShareParam",
            "&& width *  height = " + width + " * " + height + "  && sourceFilePath = " + sourceFilePath + " && sourceVideFilePath = " + sourceVideFilePath + " && md5 = " + md5 + " && songTitle = " + bgFileName
        )
        return builder
    }

    override fun getMessageType(): Int {
        return MessageType.MESSAGE_TYPE_GROUP_PHOTO.value
    }

    override fun getTaskType(): Int {
        return 1023
    }
}
