/*
 * Stores a follow-relationship change for one user and then announces it. When no user with that
 * uid is stored, the given user may be inserted as is. When one is stored, only relationship and
 * followRequestExpireAt are copied onto it before it is saved.
 */
package com.maverick.base.manager.user

import android.text.TextUtils
import com.maverick.base.database.entity.User
import com.maverick.base.event.RelationshipUpdatedEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope

internal class AppUserManagerUpdateUserInDbForFollowClosure(
    private val user: User
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val userLocal = AppUserManager.queryUserById(user.uid)
        if (userLocal == null) {
            // 昵称为空的user不入库
            if (!TextUtils.isEmpty(user.nickname)) {
                AppUserManager.insertOrUpdateUser(user)
            }
        } else {
            userLocal.relationship = user.relationship
            userLocal.followRequestExpireAt = user.followRequestExpireAt
            LogUtil.info(AppUserManager.TAG,
                "updateUserInDbForFollow()---   relationship = ${user.relationship} followRequestExpireAt = ${user.followRequestExpireAt}")
            AppUserManager.insertOrUpdateUser(userLocal)
        }

        LogUtil.info(AppUserManager.TAG, "updateUserInDbForFollow()---   send RelationshipUpdatedEvent")
        // The event is posted even when nothing was saved, and it carries the passed-in user, not
        // the merged stored one.
        val list = ArrayList<User>().apply {
            this.add(user)
        }
        RxBus.getInstance().subject.onNext(RelationshipUpdatedEvent(list))
    }
}
