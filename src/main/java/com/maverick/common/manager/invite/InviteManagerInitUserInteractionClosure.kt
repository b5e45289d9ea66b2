/*
 * Rebuilds the in-memory map of user interactions, keyed by user id, from the stored copy while a
 * user is logged in. When no one is logged in it returns early and leaves the map as it was.
 */
package com.maverick.common.manager.invite

import account.CurrentUserProvider
import android.text.TextUtils
import com.maverick.base.database.repository.UserInterationRepositoryFetchAllUserInteractionClosure2
import invite.InviteCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InviteManagerInitUserInteractionClosure : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!CurrentUserProvider.isLogin()) {
            return
        }

        // Load every stored interaction off the main thread; no repository means an empty cache.
        val list = InviteCache.repository?.run {
            withContext(Dispatchers.IO, UserInterationRepositoryFetchAllUserInteractionClosure2(this))
        } ?: ArrayList()

        // The map is cleared only after the load finishes, so entries that are no longer stored
        // are dropped.
        InviteCache.userInteractions.clear()

        if (list.isNotEmpty()) {
            for (userInteraction in list) {
                if (!TextUtils.isEmpty(userInteraction.userId)) {
                    // If two stored rows share a user id, the later one overwrites the earlier
                    // one.
                    InviteCache.userInteractions[userInteraction.userId] = userInteraction
                }
            }
        }
    }
}
