package com.maverick.base.database.dao

import androidx.room.Dao
import com.maverick.base.database.base.BaseDao
import com.maverick.base.database.entity.UserPrivateChatThread

/**
 * ClassName: UserPrivateChatThreadDao
 */
@Dao
abstract class UserPrivateChatThreadDao : BaseDao<UserPrivateChatThread>() {

}
