package com.maverick.base.database.dao

import androidx.room.Dao
import com.maverick.base.database.base.BaseDao
import com.maverick.base.database.entity.LatestReadChat

/**
 * ClassName: LatestReadChatDao
 */
@Dao
abstract class LatestReadChatDao : BaseDao<LatestReadChat>()
