/*
 * Applies a streak update from a UserPB to the stored user, as a suspend block that takes a
 * CoroutineScope. It looks the user up by the uid in the AtomicReference. If a user is found, it
 * merges non-empty profile fields and the two streak values into it. If none is found, it maps the
 * whole proto to a new User instead. Either way the result goes to usersCache, then to
 * insertOrUpdateUser, and only then is a UserStreakUpdateEvent posted on RxBus with the saved user
 * and the original proto.
 */
package com.maverick.base.manager.user

import com.maverick.base.event.UserStreakUpdateEvent
import com.maverick.base.proto.LobbyProto.UserPB
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import app.mapper.ProtoMapper

internal class AppUserManagerUpdateUserForMqttStreakClosure(
    private val userPB: UserPB,
    private val uid: AtomicReference<String?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A proto without a streak is ignored entirely, so its profile fields are not merged
        // either.
        if (!userPB.hasStreak()) {
            LogUtil.info(AppUserManager.TAG, "updateUserForMqttStreak()---   has not Streak")
            return
        }
        // The uid reference must hold a value when the block runs, or the !! throws a
        // NullPointerException.
        val userInDb = AppUserManager.queryUserById(uid.get()!!)
        if (userInDb != null) {
            // Null or empty proto strings count as not sent and keep the stored value, while fire
            // and fireExtinguishAt below are always overwritten.
            if (!userPB.nickname.isNullOrEmpty()) {
                userInDb.nickname = userPB.nickname
            }
            if (!userPB.handle.isNullOrEmpty()) {
                userInDb.handle = userPB.handle
            }
            if (!userPB.username.isNullOrEmpty()) {
                userInDb.username = userPB.username
            }
            if (!userPB.phoneNumber.isNullOrEmpty()) {
                userInDb.phoneNumber = userPB.phoneNumber
            }
            if (!userPB.profilePhoto.isNullOrEmpty()) {
                userInDb.profilePhoto = userPB.profilePhoto
            }

            userInDb.fire = userPB.streak.fire
            userInDb.fireExtinguishAt = userPB.streak.fireExtinguishAt
            LogUtil.info(AppUserManager.TAG, "updateUserForMqttStreak()---   fire = ${userInDb.fire}  &&  fireExtinguishAt = ${userInDb.fireExtinguishAt}")

            AppUserManager.usersCache.put(uid.get()!!, userInDb)
            AppUserManager.insertOrUpdateUser(userInDb)//插入数据库

            RxBus.getInstance().subject.onNext(UserStreakUpdateEvent(userInDb, userPB))
        } else {// 未查询到, 需要插入本地数据库

            LogUtil.info(AppUserManager.TAG, "updateUserForMqttStreak()---   userLocal = null")

            val userLocal = ProtoMapper.toUser(userPB)
            //放入缓存
            AppUserManager.usersCache.put(uid.get()!!, userLocal)
            //数据库中更新
            AppUserManager.insertOrUpdateUser(userLocal)

            RxBus.getInstance().subject.onNext(UserStreakUpdateEvent(userLocal, userPB))
        }
    }
}
