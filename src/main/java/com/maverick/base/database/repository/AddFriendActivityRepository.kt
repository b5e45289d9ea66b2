/*
 * Wraps the add-friend activity DAO in a repository whose only added operation deletes stored
 * activities for one user id.
 */
package com.maverick.base.database.repository

import com.maverick.base.database.base.BaseRepository
import com.maverick.base.database.dao.AddFriendActivityDao
import com.maverick.base.database.entity.AddFriendActivity

/**
 * 添加好友系统消息仓库类
 */
class AddFriendActivityRepository(dao: AddFriendActivityDao)  : BaseRepository<AddFriendActivity, AddFriendActivityDao>(dao) {
     /**
      * Calls the DAO directly on the caller's thread, since this method is not suspend and
      * switches no dispatcher.
      */
     fun removeActivity(userId: String) {
          dao.removeByUserId(userId)
     }

     companion object
}
