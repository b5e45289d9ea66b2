package com.maverick.group.manager

import com.maverick.base.event.group.RefreshGroupInfoEvent
import com.maverick.base.thirdparty.RxBus
import kotlinx.coroutines.CoroutineScope

/**
 * Refetches the group list from the server, then tells listeners to refresh their group info.
 */
internal class GroupManagerOnUserFollowingEventClosure : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Posted only after the fetch, so listeners read the updated cache.
        GroupManager.initGroupsCacheFromRemote()
        RxBus.getInstance().post(RefreshGroupInfoEvent())
    }
}
