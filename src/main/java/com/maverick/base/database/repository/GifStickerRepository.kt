/*
 * Repository for GIF stickers that exposes the DAO's observable sticker query as a property.
 */
package com.maverick.base.database.repository

import com.maverick.base.database.base.BaseRepository
import com.maverick.base.database.dao.GifStickerDao
import com.maverick.base.database.entity.GifSticker

class GifStickerRepository(dao: GifStickerDao) : BaseRepository<GifSticker, GifStickerDao>(dao) {

    /**
     * This is evaluated once at construction, so all readers of this repository share the same
     * observable.
     */
    val stickers = dao.observeGifStickers()

}
