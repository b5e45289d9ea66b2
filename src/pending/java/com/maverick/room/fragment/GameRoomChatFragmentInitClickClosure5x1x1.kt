/*
 * Turns the list of picked media into room chat messages, one per item and in list order, so an
 * empty list sends nothing. Items with a positive duration become video messages. All other items
 * become GIF or image messages, chosen by mime type. Each message is aimed at ROOM_CHAT with the
 * fragment's current roomId and sent through MsgTaskManager with the room's game name. A "Video"
 * or "Photo" chat report follows each send.
 */
package com.maverick.room.fragment

import body.GifMsgBody
import body.ImageMsgBody
import body.MsgBody
import body.VideoMsgBody
import com.luck.picture.lib.entity.LocalMedia
import com.maverick.base.util.chat.ChatType
import com.maverick.mtask.MsgTaskManager
import report.RoomChatReport
import com.maverick.base.util.Logger
import java.util.Locale

class GameRoomChatFragmentInitClickClosure5x1x1(private val fragment: GameRoomChatFragment) : (List<LocalMedia>) -> Unit {
    override fun invoke(localMediaList: List<LocalMedia>) {
        localMediaList.forEach {
            // A duration of zero or below sends the item down the image branch, whatever its file
            // type.
            if (it.duration > 0) { //video
                val path = it.realPath
                val width = it.width
                val height = it.height
                // The duration is divided by 1000 with whole numbers, so 12500 becomes 12 and the
                // fraction is dropped before toInt in setMedia.
                val mediaDuration = it.duration / 1000
                Logger.debugWithTag(
                    fragment.getLogTag(),
                    "sendMediaMessage()---   视频  width * height = $width * $height  mediaDuration = $mediaDuration path = $path "
                )
                val videoBody = VideoMsgBody()
                videoBody.setTarget(ChatType.ROOM_CHAT.ordinal, fragment.roomId)
                videoBody.setMedia(path, width, height, mediaDuration.toInt())
                MsgTaskManager.send(videoBody, fragment.roomManager.gameName)
                RoomChatReport.sendInRoomChatReport(
                    fragment.roomManager.roomId,
                    fragment.roomManager.gameName,
                    "Video"
                )
            } else {
                val path = it.realPath
                val width = it.width
                val height = it.height
                // Both sides are uppercased, so "image/gif" and "IMAGE/GIF" match; a null mime
                // type compares false, and such items go out as ImageMsgBody.
                val isGif = (it.mimeType?.uppercase(Locale.ROOT)
                    ?: false) == "image/gif".uppercase(Locale.ROOT)
                Logger.debugWithTag(
                    fragment.getLogTag(),
                    "sendMediaMessage()---   图片  isGif = $isGif && width * height = $width * $height path = $path "
                )
                // GIF and plain image bodies get the same target and media fields; only the body
                // type differs.
                val msgBody: MsgBody = if (isGif) {
                    GifMsgBody().also {
                        it.setTarget(ChatType.ROOM_CHAT.ordinal, fragment.roomId)
                        it.setMedia(path, width, height)
                    }
                } else {
                    ImageMsgBody().also {
                        it.setTarget(ChatType.ROOM_CHAT.ordinal, fragment.roomId)
                        it.setMedia(path, width, height)
                    }
                }
                MsgTaskManager.send(msgBody, fragment.roomManager.gameName)
                // The report follows every send call, whether or not the send later succeeds.
                RoomChatReport.sendInRoomChatReport(
                    fragment.roomManager.roomId,
                    fragment.roomManager.gameName,
                    "Photo"
                )
            }
        }
    }
}
