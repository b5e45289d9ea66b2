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
     * Re-emits on every change to favStickers.
     */
    @Query("SELECT * FROM favStickers")
    abstract fun observeAll(): LiveData<List<FavSticker>>

    /**
     * A null id makes id = NULL match no row, so the result is null.
     */
    @Query("SELECT * FROM favStickers WHERE id = :id")
    abstract suspend fun findById(id: String?): FavSticker?

}
