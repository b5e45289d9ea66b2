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
     * Empties newFollowBeans.
     */
    @Query("DELETE FROM newFollowBeans")
    abstract fun clearAll()

    /**
     * Blocking read of all rows.
     */
    @Query("SELECT * FROM newFollowBeans")
    abstract fun queryAll(): List<NewFollowBean>

}
