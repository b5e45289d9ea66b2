/*
 * Classifies a chat message as image, video or GIF for preview and picks the media URL to show
 * from that class. Feed replies always count as video and use their feed video directly. Other
 * messages take the URL from ChatUtil.buildUploadMedia and fall back to the message's media info.
 */
package com.maverick.common.picture.utils

import android.text.TextUtils
import com.maverick.base.database.entity.Chat
import com.maverick.base.proto.MediaType
import com.maverick.base.proto.MessageType
import app.chat.format.ChatUtil

object MediaTypeUtils {

    enum class PreviewMediaType {
        Image,
        Video,
        Gif
    }

    /**
     * The result is never null, because missing media info yields an empty string. GIFs follow the
     * image path and are built with the IMAGE media type.
     */
    fun getMediaUrl(chat: Chat): String {
        return if (chat.isFeedReply()) {
            chat.feedVideo
        } else {
            val previewMediaType = getPreviewMediaType(chat)
            when (previewMediaType) {
                PreviewMediaType.Image, PreviewMediaType.Gif -> {
                    val buildUploadMedia = ChatUtil.buildUploadMedia(chat, MediaType.IMAGE.value)
                    // TextUtils.isEmpty is true for null as well as for an empty string, so both
                    // fall back to mediaInfo.
                    if (TextUtils.isEmpty(buildUploadMedia.image)) {
                        chat.mediaInfo?.image ?: ""
                    } else {
                        buildUploadMedia.image
                    }

                }
                PreviewMediaType.Video -> {
                    val buildUploadMedia = ChatUtil.buildUploadMedia(chat, MediaType.VIDEO.value)

                    if (TextUtils.isEmpty(buildUploadMedia.video)) {
                        chat.mediaInfo?.video ?: ""
                    } else {
                        buildUploadMedia.video
                    }
                }
            }
        }
    }

    /**
     * Only text-type messages look at the subtype: 2 maps to Video, 3 to Gif and anything else to
     * Image. Every other message type maps to Image.
     */
    fun getPreviewMediaType(chat: Chat): PreviewMediaType {
        return if (chat.isFeedReply()) {
            PreviewMediaType.Video
        } else {
            if (chat.messageType == MessageType.MESSAGE_TYPE_TEXT.value) {
                when (chat.messageSubType) {
                    2 -> {
                        PreviewMediaType.Video
                    }
                    3 -> {
                        PreviewMediaType.Gif
                    }
                    else -> {
                        PreviewMediaType.Image
                    }
                }
            } else {
                PreviewMediaType.Image
            }
        }
    }


    /**
     * True only for feed replies and text messages with subtype 2.
     */
    fun isVideo(chat: Chat): Boolean {
        return when (getPreviewMediaType(chat)) {
            PreviewMediaType.Video -> {
                true
            }
            else -> {
                false
            }
        }
    }
}
