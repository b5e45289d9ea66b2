package com.maverick.base.database.dao

import androidx.room.Dao
import com.maverick.base.database.base.BaseDao
import app.chat.RollCallItem

/**
 * ClassName: PlainDao
 */
@Dao
abstract class PlainDao : BaseDao<RollCallItem>()
