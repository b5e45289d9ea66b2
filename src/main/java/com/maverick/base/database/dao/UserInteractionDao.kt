/*
 * Room DAO for UserInteraction rows with a read of the whole user_interaction table.
 */
package com.maverick.base.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.maverick.base.database.base.BaseDao
import com.maverick.base.database.entity.UserInteraction

/**
 * ClassName: UserInteractionDao
 */
@Dao
abstract class UserInteractionDao: BaseDao<UserInteraction>() {

    /**
     * No ORDER BY, so the row order is not set.
     */
    @Query("SELECT * FROM user_interaction")
    abstract fun queryAll(): List<UserInteraction>

}
