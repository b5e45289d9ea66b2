/*
 * Merges seat users from room protos into usersCache and then persists them. Each non-null proto
 * for another user is mapped to a User. A cached entry gets its nickname, photo and premium fields
 * overwritten in place; otherwise the mapped user is cached. The collected users are written only
 * when an API token exists, through the single-user method for exactly one user and the batch
 * method for more.
 */
package com.maverick.base.manager.user

import com.maverick.base.database.entity.User
import com.maverick.base.proto.LobbyProto.UserPB
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginUtil
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import app.mapper.ProtoMapper

/**
 * 批量更新房间座位中的用户信息
 */
internal class AppUserManagerUpdateUsersFromRoomSeatsClosure1x1(
    private val userPbList: List<UserPB?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val users = ArrayList<User>()
        userPbList.filterNotNull().forEach { pb ->
            val uid = pb.uid
            // Only userType 0 is kept; a proto with any other type never reaches the cache or the
            // database.
            if (!LoginUtil.isCurrentUser(uid) && pb.userType == 0) {//排除当前用户
                val userLocal = AppUserManager.usersCache.get(pb.uid)
                val userNew = ProtoMapper.toUser(pb)
                if (userLocal == null) {
                    users.add(userNew)
                    AppUserManager.usersCache.put(uid, userNew)
                } else {
                    userLocal.nickname = userNew.nickname
                    userLocal.profilePhoto = userNew.profilePhoto
                    userLocal.smallMovingProfilePhoto = userNew.smallMovingProfilePhoto
                    userLocal.movingProfilePhoto = userNew.movingProfilePhoto
                    userLocal.premiumExpireAt = userNew.premiumExpireAt
                    userLocal.premiumBadge = userNew.premiumBadge
                    users.add(userLocal)
                    AppUserManager.usersCache.put(uid, userLocal)
                }
            }
        }

        if (users.isEmpty()) {
            LogUtil.info(AppUserManager.TAG, "updateUsersFromRoomSeats()---   do nothing")
            return
        }

        // The cache was already updated above, so without a token the changes stay in memory but
        // nothing is written.
        if (!LoginUtil.hasApiToken()) {
            return
        }

        if (users.size != 1) {
            AppUserManager.insertOrUpdateUsers(users)
            LogUtil.info(AppUserManager.TAG, "updateUsersFromRoomSeats()---   updateUsers")
        } else {// 单个user用单个方法更新
            val userLocal = users[0]
            AppUserManager.insertOrUpdateUser(userLocal)
            LogUtil.info(AppUserManager.TAG, "updateUsersFromRoomSeats()---   update one User")
        }
    }
}
