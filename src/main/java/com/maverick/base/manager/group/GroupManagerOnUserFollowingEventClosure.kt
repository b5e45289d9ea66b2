/*
 * Reloads group info from the server, and only after that call returns emits a
 * RefreshGroupInfoEvent on the RxBus subject and logs it.
 */
package com.maverick.base.manager.group

import com.maverick.base.event.group.RefreshGroupInfoEvent
import com.maverick.base.thirdparty.RxBus
import kotlinx.coroutines.CoroutineScope

class GroupManagerOnUserFollowingEventClosure : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        GroupManager.initGroupInfoOnline()
        RxBus.getDefault().subject.onNext(RefreshGroupInfoEvent())
        GroupManager.log("onUserFollowingEvent()---    send RefreshGroupInfoEvent ")
    }
}
