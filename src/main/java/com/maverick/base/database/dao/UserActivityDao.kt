package com.maverick.base.database.dao

import androidx.room.Dao
import com.maverick.base.database.base.BaseDao
import com.maverick.base.database.entity.UserActivity

/**
 * ClassName: UserActivityDao
 */
@Dao
abstract class UserActivityDao : BaseDao<UserActivity>()
