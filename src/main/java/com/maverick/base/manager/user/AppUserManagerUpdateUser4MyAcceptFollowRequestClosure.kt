/*
 * Stores one user and then broadcasts a RelationshipUpdatedEvent on the RxBus subject. With no
 * local row, the incoming user is saved whole; otherwise only its relationship is copied onto the
 * stored copy, so the other stored fields are kept.
 */
package com.maverick.base.manager.user

import com.maverick.base.database.entity.User
import com.maverick.base.event.RelationshipUpdatedEvent
import com.maverick.base.thirdparty.RxBus

import kotlinx.coroutines.CoroutineScope

internal class AppUserManagerUpdateUser4MyAcceptFollowRequestClosure(
    private val user: User
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val localUser = AppUserManager.queryUserById(user.uid)
        if (localUser == null) {
            AppUserManager.insertOrUpdateUser(user)
        } else {
            localUser.relationship = user.relationship
            AppUserManager.insertOrUpdateUser(localUser)
        }
        val users = mutableListOf<User>()
        // The event carries the incoming user, not the merged local copy.
        users.add(user)
        RxBus.getInstance().subject.onNext(RelationshipUpdatedEvent(users))
    }
}
