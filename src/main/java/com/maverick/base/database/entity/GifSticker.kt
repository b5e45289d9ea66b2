package com.maverick.base.database.entity

import com.maverick.base.database.base.BaseEntity
import com.maverick.base.proto.Sticker

/**
 * stickerPB may be null when no sticker message is stored.
 */
data class GifSticker(
    var stickerId: String = "",
    var stickerPB: Sticker? = null,
    var savedTime: Long = 0L,
    var stickerType: Int = 0
) : BaseEntity() {
    /**
     * Row id, assigned by the database when the row is first inserted (autoincrement key).
     */
    var id: Long = 0L
}
