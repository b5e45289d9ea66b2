/*
 * Saves a user fetched with online status and posts a `HeadRefreshEvent` for it on `RxBus`, so
 * subscribers can redraw that user.
 */
package com.maverick.base.manager.user

import com.maverick.base.database.entity.User
import com.maverick.base.thirdparty.RxBus
import app.event.HeadRefreshEvent
import kotlinx.coroutines.CoroutineScope

internal class AppUserManagerUpdateUserForFetchUserOnlineClosure(
    val newUser: User,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A user missing a uid or a nickname is neither saved nor announced.
        if (newUser.uid.isNullOrBlank() || newUser.nickname.isNullOrBlank()) {
            // Skip users without uid or nickname
        } else {
            AppUserManager.insertOrUpdateUser(newUser)

            // Notify listeners about the updated user
            RxBus.get().subject.onNext(
                HeadRefreshEvent(newUser)
            )
        }
    }
}
