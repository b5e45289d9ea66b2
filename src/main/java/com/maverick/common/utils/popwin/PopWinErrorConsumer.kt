package com.maverick.common.utils.popwin

import app.event.LogoutEvent
import io.reactivex.functions.Consumer

/**
 * On logout, drops every invite pop-up still held for the old account: the shown and the pending
 * invite and the per-type pop-up data.
 */
object PopWinErrorConsumer : Consumer<LogoutEvent> {
    override fun accept(event: LogoutEvent) {
        PopWinManager.inviteResponse = null
        PopWinManager.pendingResponse = null
        PopWinManager.popWinDataMap.clear()
    }
}
