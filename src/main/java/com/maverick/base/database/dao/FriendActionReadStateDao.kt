package com.maverick.base.database.dao

import androidx.room.Dao
import com.maverick.base.database.base.BaseDao
import com.maverick.base.database.entity.FriendActionReadState

/**
 * ClassName: FriendActionReadStateDao
 */
@Dao
abstract class FriendActionReadStateDao: BaseDao<FriendActionReadState>()
