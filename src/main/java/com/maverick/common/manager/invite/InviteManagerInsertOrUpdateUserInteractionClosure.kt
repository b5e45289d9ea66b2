/*
 * Saves one interaction with another user to the repository on the IO dispatcher. This code does
 * not touch the in-memory map, so the map shows the new row only after the next reload.
 */
package com.maverick.common.manager.invite

import account.CurrentUserProvider
import android.text.TextUtils
import com.maverick.base.database.entity.UserInteraction
import invite.InviteCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InviteManagerInsertOrUpdateUserInteractionClosure(
    val userInteraction: UserInteraction
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only store interactions with other users while logged in.
        if (CurrentUserProvider.isLogin() &&
            !TextUtils.isEmpty(userInteraction.userId) &&
            !CurrentUserProvider.isCurrentUser(userInteraction.userId)
        ) {
            // With no repository set, the block does nothing and the interaction is silently not
            // saved.
            withContext(Dispatchers.IO) {
                InviteCache.repository?.insertOrUpdate(userInteraction)
            }
        }
    }
}
