/*
 * Holds a sticker's full-size gif and webp strings plus height and width, copied field for field
 * by parse.
 */
package com.maverick.base.proto

class StickerOrigin(
    var gif: String = "",
    var webp: String = "",
    var h: Long = 0,
    var w: Long = 0
) : AbstractMessage<LobbyProto.StickerOrigin, StickerOrigin>() {

    override fun parse(pb: LobbyProto.StickerOrigin) {
        gif = pb.getGif()
        webp = pb.getWebp()

        h = pb.getH()
        w = pb.getW()
    }

}
