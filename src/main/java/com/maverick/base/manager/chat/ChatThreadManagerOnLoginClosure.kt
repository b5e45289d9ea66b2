/*
 * Sets up data after login: groups are loaded from the database on the IO dispatcher, group admin
 * data is set up, group info is fetched online, and then the chat threads are synced. With
 * syncType 2, a full chat thread fetch runs at most once per five days per user, and otherwise
 * only a RefreshChatThreadInfoEvent is posted.
 */
package com.maverick.base.manager.chat

import com.maverick.base.event.RefreshChatThreadInfoEvent
import com.maverick.base.manager.group.GroupManager
import com.maverick.base.manager.group.GroupManagerInitDataFromDBClosure2
import com.maverick.base.modules.CommonModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.PreferenceUtils
import com.maverick.base.util.UserManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.abs

class ChatThreadManagerOnLoginClosure(private val syncType: Int) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // withContext suspends until the database load finishes, so the later steps see the loaded
        // groups.
        withContext(Dispatchers.IO, GroupManagerInitDataFromDBClosure2())
        CommonModule.getService().groupAdminManagerDbInit()
        GroupManager.initGroupInfoOnline()
        ChatThreadManager.run {
            if (syncType == 2) {
                val now = System.currentTimeMillis()
                val key = "FETCH_CHAT_THREAD_TIME" + UserManager.getCurrentUser().uid
                // a full fetch runs at most once every five days per user
                if (abs(now - PreferenceUtils.getLong(key)) > 5 * 24 * 60 * 60 * 1000) {
                    // The time is stored before the fetch, so a fetch that fails still starts a
                    // new five-day window.
                    PreferenceUtils.putLong(key, now)
                    fetchAllChatThread()
                } else {
                    RxBus.getInstance().subject.onNext(RefreshChatThreadInfoEvent(1))
                }
            } else {
                fetchAllChatThread()
            }
        }
    }
}
