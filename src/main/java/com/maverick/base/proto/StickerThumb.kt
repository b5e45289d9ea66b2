/*
 * Holds thumbnail gif and webp strings, each with a still variant, plus height and width; parse
 * overwrites every field from the message.
 */
package com.maverick.base.proto

class StickerThumb(
    var gif: String = "",
    var gifStill: String = "",
    var webp: String = "",
    var webpStill: String = "",
    var h: Long = 0,
    var w: Long = 0
) : AbstractMessage<LobbyProto.StickerThumb, StickerThumb>() {

    override fun parse(pb: LobbyProto.StickerThumb) {
        gif = pb.getGif()
        gifStill = pb.getGifStill()
        webp = pb.getWebp()
        webpStill = pb.getWebpStill()

        h = pb.getH()
        w = pb.getW()
    }

}
