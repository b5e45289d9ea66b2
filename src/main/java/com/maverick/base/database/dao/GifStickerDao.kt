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
     * LiveData re-emits the full table whenever gifStickers changes.
     */
    @Query("SELECT * FROM gifStickers")
    abstract fun observeGifStickers(): LiveData<List<GifSticker>>
}
