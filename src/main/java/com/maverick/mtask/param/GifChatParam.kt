/*
 * A chat param for GIF sticker messages. setSticker stores a Sticker, and generateMediaPb copies
 * it into a StickerPB placed in the media's gif field. The class reports the GIF message type and
 * task type 1002, and keeps the inherited attach step that stamps the id and time.
 */
package com.maverick.mtask.param

import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.MessageType
import com.maverick.base.proto.Sticker
import com.maverick.base.proto.StickerOrigin
import com.maverick.base.proto.StickerThumb

open class GifChatParam : MediaChatParam() {
    internal var sticker: Sticker? = null

    /**
     * Returns null when no sticker is set, whatever sourceFilePath holds. Origin and thumb are
     * copied only when present, so a missing one leaves that StickerPB field unset.
     */
    override fun generateMediaPb(): LobbyProto.MediaPB.Builder? {
        if (sticker == null) {
            return null
        }

        val builder = LobbyProto.MediaPB.newBuilder()
        val stickerPB = LobbyProto.StickerPB.newBuilder()
        // The local val gives a fixed non-null reference for the copy steps below.
        val sticker = sticker!!
        stickerPB.id = sticker.id
        stickerPB.setIsFav(sticker.isFav)
        stickerPB.favTime = sticker.favTime

        sticker.origin?.let {
            val origin = LobbyProto.StickerOrigin.newBuilder()
            origin.gif = it.gif
            origin.webp = it.webp
            origin.h = it.h
            origin.w = it.w
            stickerPB.origin = origin.build()
        }

        sticker.thumb?.let {
            val thumb = LobbyProto.StickerThumb.newBuilder()
            thumb.gif = it.gif
            thumb.gifStill = it.gifStill
            thumb.webp = it.webp
            thumb.webpStill = it.webpStill
            thumb.h = it.h
            thumb.w = it.w
            stickerPB.thumb = thumb.build()
        }

        builder.gif = stickerPB.build()
        return builder
    }

    override fun getMessageType(): Int {
        return MessageType.MESSAGE_TYPE_GIF.value
    }

    override fun getTaskType(): Int {
        return 1002
    }

    override fun onAttachToTask() {
        super.onAttachToTask()
    }

    /**
     * Passing null makes generateMediaPb return null.
     */
    fun setSticker(sticker: Sticker?) {
        this.sticker = sticker
    }
}
