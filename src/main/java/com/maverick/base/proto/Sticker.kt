/*
 * Holds a sticker's id, favourite flag, favourite time and two renditions; parse copies the scalar
 * fields, then replaces thumb and origin with freshly built objects.
 */
package com.maverick.base.proto

class Sticker(
    var id: String = "",
    var origin: StickerOrigin? = null,
    var thumb: StickerThumb? = null,
    var isFav: Boolean = false,
    var favTime: Int = 0
) : AbstractMessage<LobbyProto.StickerPB, Sticker>() {

    override fun parse(pb: LobbyProto.StickerPB) {
        id = pb.getId()

        isFav = pb.getIsFav()
        favTime = pb.getFavTime()

        thumb = StickerThumb().fromPB(pb.getThumb())
        origin = StickerOrigin().fromPB(pb.getOrigin())
    }

}
