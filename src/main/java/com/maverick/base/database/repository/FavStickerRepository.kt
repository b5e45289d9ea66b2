/*
 * Exposes saved favourite stickers as LiveData from the DAO and looks up one sticker by id on the
 * IO dispatcher.
 */
package com.maverick.base.database.repository

import androidx.lifecycle.LiveData
import com.maverick.base.database.base.BaseRepository
import com.maverick.base.database.dao.FavStickerDao
import com.maverick.base.database.entity.FavSticker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FavStickerRepository(
    dao: FavStickerDao
) : BaseRepository<FavSticker, FavStickerDao>(dao) {

    val favStickers: LiveData<List<FavSticker>> = dao.observeAll()

    /**
     * The return type is inferred from dao.findById, including whatever it yields for an unknown
     * id.
     */
    suspend fun getStickerById(stickerId: String) = withContext(Dispatchers.IO) {
        dao.findById(stickerId)
    }
}
