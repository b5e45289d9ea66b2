/*
 * Holds one batch of stickers plus the counts sent with it; total stays -1 until parse, and
 * stickersCount is copied as sent, not counted.
 */
package com.maverick.base.proto

class StickerList(
    var stickersList: List<Sticker> = mutableListOf(),
    var total: Long = -1L,
    var stickersCount: Int = 0
) : AbstractMessage<LobbyProto.StickerList, StickerList>() {

    override fun parse(pb: LobbyProto.StickerList) {
        total = pb.getTotal()
        stickersCount = pb.getStickersCount()

        // Appends rather than replaces, so parsing twice duplicates entries, and the cast needs
        // stickersList to still be mutable.
        pb.getStickersList().iterator()
            .forEach {
                @Suppress("UNCHECKED_CAST")
                (stickersList as MutableList<Sticker>).add(Sticker().fromPB(it))
            }
    }

}
