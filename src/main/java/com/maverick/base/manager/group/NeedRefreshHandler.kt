package com.maverick.base.manager.group

import com.maverick.base.event.group.NeedRefreshGroupListEvent
import com.maverick.base.kotlin_ext.appScope
import io.reactivex.functions.Consumer
import kotlinx.coroutines.launch

/**
 * A screen asked for a fresh group list: the list is fetched again and RefreshGroupInfoEvent is
 * posted when it is done.
 */
internal object NeedRefreshHandler : Consumer<NeedRefreshGroupListEvent> {
    override fun accept(event: NeedRefreshGroupListEvent) {
        GroupManager.log("NeedRefreshGroupListEvent()---   refreshType = ${event.refreshType}")
        appScope().launch(block = GroupManagerRefreshGroupInfoClosure())
    }
}
