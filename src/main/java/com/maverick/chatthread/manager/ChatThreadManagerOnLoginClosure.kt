/*
 * Coroutine body run on login. It first loads group data and group admins from the local database
 * and refreshes group info online. It then decides whether to fetch every chat thread. For sync
 * type 2, the full fetch happens only when the stored per-user fetch time is more than five days
 * (432,000,000 ms) from now; otherwise a RefreshChatThreadInfoEvent(1) is posted on RxBus instead.
 * Any other sync type always fetches all threads.
 */
package com.maverick.chatthread.manager

import com.maverick.base.event.RefreshChatThreadInfoEvent
import com.maverick.base.manager.contacts.putUserLong
import com.maverick.base.modules.GroupModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.UserManager
import kotlinx.coroutines.CoroutineScope

internal class ChatThreadManagerOnLoginClosure(
    private val syncType: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        GroupModule.getService().initGroupDataFromDB()
        GroupModule.getService().initGroupAdminsFromDB()
        GroupModule.getService().initGroupInfoOnline()
        if (syncType == 2) {
            val nowTime = System.currentTimeMillis()
            val prefTime =
                AppPrefs.getLong("FETCH_CHAT_THREAD_TIME" + UserManager.getCurrentUser().uid)
            // Fetch all chat threads again only when the last full fetch is more than five days away
            if (Math.abs(nowTime - prefTime) > 5 * 24 * 60 * 60 * 1000L) {
                // The time is stored before the fetch starts, so the five-day window restarts even
                // if fetchAllChatThread throws.
                putUserLong("FETCH_CHAT_THREAD_TIME", nowTime)
                ChatThreadManager.fetchAllChatThread()
            } else {
                val threadDbSuccess = RefreshChatThreadInfoEvent(1)
                RxBus.getInstance().subject.onNext(threadDbSuccess)
            }
        } else {
            ChatThreadManager.fetchAllChatThread()
        }

    }
}
