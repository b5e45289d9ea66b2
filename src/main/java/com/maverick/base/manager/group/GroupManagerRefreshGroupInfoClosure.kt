/*
 * Reloads group info from the server and only after that completes emits a RefreshGroupInfoEvent
 * on the RxBus subject.
 */
package com.maverick.base.manager.group

import com.maverick.base.event.group.RefreshGroupInfoEvent
import com.maverick.base.thirdparty.RxBus
import kotlinx.coroutines.CoroutineScope

class GroupManagerRefreshGroupInfoClosure : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        GroupManager.initGroupInfoOnline()
        RxBus.getDefault().subject.onNext(RefreshGroupInfoEvent())
    }
}
