package com.maverick.base.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.maverick.base.database.base.BaseDao
import com.maverick.base.database.entity.GifSticker

/**
 * ClassName: GifStickerDao
 */
@Dao
abstract class GifStickerDao : BaseDao<GifSticker>() {

    /**
     * At most 120 rows; LiveData re-emits them whenever gif_sticker changes.
     */
    @Query("SELECT * FROM gif_sticker LIMIT 120")
    abstract fun observeGifStickers(): LiveData<List<GifSticker>>
}
