/*
 * Room DAO for CatchUpCallUser rows whose one added call empties catch_up_call_user.
 */
package com.maverick.base.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.maverick.base.database.base.BaseDao
import app.chat.CatchUpCallUser

/**
 * ClassName: ClearableDao
 */
@Dao
abstract class ClearableDao : BaseDao<CatchUpCallUser>() {

    /**
     * Suspending, so call it from a coroutine.
     */
    @Query("DELETE from catch_up_call_user")
    abstract suspend fun clearAll()

}
