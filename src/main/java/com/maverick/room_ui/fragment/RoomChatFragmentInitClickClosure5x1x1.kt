/*
 * Sends each media item picked for room chat as its own message task: items with a positive
 * duration go as videos, the rest as images, with GIFs getting their own parameter type. For every
 * item it fills the matching parameter object with the room chat id and media details, queues it
 * with MsgTaskManager under the room's game name, and reports a "Video" or "Photo" send.
 */
package com.maverick.room_ui.fragment

import com.maverick.base.entity.chat.SendVideoParamInfo
import com.maverick.base.entity.snapshot.SendToSource
import com.maverick.base.proto.MediaType
import com.maverick.base.thirdparty.amplitude.RoomAmp
import com.maverick.base.util.LogUtil
import com.maverick.base.util.chat.ChatType
import com.maverick.mtask.MsgTaskManager
import com.maverick.mtask.param.ImageChatParam
import com.maverick.mtask.param.ImageGifChatParam
import com.maverick.mtask.param.MediaChatParam
import com.maverick.mtask.param.VideoChatParam
import com.luck.picture.lib.entity.LocalMedia
import app.mime.MimeTypeChecker

/**
 * A function object taking the picked list; each item becomes one send task and one analytics
 * event.
 */
internal class RoomChatFragmentInitClickClosure5x1x1(private val fragment: RoomChatFragment) :
    (List<LocalMedia>?) -> Unit {
    override fun invoke(list: List<LocalMedia>?) {
        // Read once, so every item in one pick goes to the same room.
        val roomId = fragment.roomId

        // A null result picks nothing, so nothing is sent.
        for (media in list.orEmpty()) {

            // Duration decides the kind: any positive value is treated as video, zero or less as
            // an image.
            if (media.duration > 0) {
                val realPath = media.realPath
                val width = media.width
                val height = media.height
                // Duration is in milliseconds and integer division truncates to seconds: 2500 ms
                // gives 2, and 999 ms gives 0.
                val mediaDuration = (media.duration / 1000).toInt()

                val mediaParamInfo = SendVideoParamInfo(
                    source = SendToSource.DEFAULT,
                    path = realPath,
                    width = width,
                    height = height,
                    mediaDuration = mediaDuration,
                    videoType = MediaType.VIDEO.value,
                )
                LogUtil.info(
                    fragment.tagName,
                    "sendMediaMessage()---   视频  width * height = $width * $height  mediaDuration = $mediaDuration path = $realPath "
                )
                val param = VideoChatParam()
                param.setChatId(ChatType.ROOM_CHAT.ordinal, roomId)
                param.setMediaInfo(mediaParamInfo)
                MsgTaskManager.sendTask(param, fragment.roomManager.gameName)
                RoomAmp.reportSendInRoomChat(
                    fragment.roomManager.roomId,
                    fragment.roomManager.gameName,
                    "Video"
                )
            } else {
                val realPath = media.realPath
                val width = media.width
                val height = media.height
                // GIF detection goes by mime type only, not by file name.
                val isGif = MimeTypeChecker.isGifMimeType(media.mimeType)
                LogUtil.info(
                    fragment.tagName,
                    "sendMediaMessage()---   图片  isGif = $isGif && width * height = $width * $height path = $realPath "
                )
                // Typed as MediaChatParam so both image kinds share the one sendTask call below.
                val param: MediaChatParam = if (isGif) {
                    ImageGifChatParam().apply {
                        setChatId(ChatType.ROOM_CHAT.ordinal, roomId)
                        setMediaInfo(realPath, width, height)
                    }
                } else {
                    ImageChatParam().apply {
                        setChatId(ChatType.ROOM_CHAT.ordinal, roomId)
                        setMediaInfo(realPath, width, height)
                    }
                }
                // Each image is sent separately, so picking three photos queues three tasks and
                // three "Photo" reports.
                MsgTaskManager.sendTask(param, fragment.roomManager.gameName)
                RoomAmp.reportSendInRoomChat(
                    fragment.roomManager.roomId,
                    fragment.roomManager.gameName,
                    "Photo"
                )
            }
        }
    }
}
