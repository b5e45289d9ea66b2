package com.maverick.base.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.maverick.base.database.base.BaseDao
import com.maverick.base.database.entity.FavSticker

/**
 * ClassName: FavStickerDao
 */
@Dao
abstract class FavStickerDao: BaseDao<FavSticker>() {

    /**
     * Re-emits on every change to fav_sticker.
     */
    @Query("SELECT * FROM fav_sticker")
    abstract fun observeAll(): LiveData<List<FavSticker>>

    /**
     * Looks up by stickerId; a null id matches no row, so the result is null.
     */
    @Query("SELECT * FROM fav_sticker WHERE stickerId = :id LIMIT 1")
    abstract suspend fun findById(id: String?): FavSticker?

}
