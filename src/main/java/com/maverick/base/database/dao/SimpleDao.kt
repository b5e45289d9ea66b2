/*
 * Room DAO for NewFollowBean rows in new_follower, which can be read in full or emptied.
 */
package com.maverick.base.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.maverick.base.database.base.BaseDao
import app.chat.NewFollowBean

/**
 * ClassName: SimpleDao
 */
@Dao
abstract class SimpleDao : BaseDao<NewFollowBean>() {

    /**
     * Empties new_follower.
     */
    @Query("DELETE FROM new_follower")
    abstract fun clearAll()

    /**
     * Runs on the caller's thread; rows come back in no set order.
     */
    @Query("SELECT * FROM new_follower")
    abstract fun queryAll(): List<NewFollowBean>

}
