/*
 * Handles a RoomRequestBusyEvent for the home fragment and always logs it. Only a non-blank chat
 * message completes the pending join on the UI handler and is shown as a toast.
 */
package com.maverick.home.extentions

import com.maverick.base.util.LogUtil
import com.maverick.home.fragment.HomeFragment
import com.maverick.home.handler.HomeHandler
import app.event.RoomRequestBusyEvent
import io.reactivex.functions.Consumer
import toast.ToastUtils

class RoomRequestBusyConsumer(
    private val fragment: HomeFragment
) : Consumer<RoomRequestBusyEvent> {
    override fun accept(event: RoomRequestBusyEvent) {
        fragment.run {
            LogUtil.d(tagName, "onRoomRequestBusy: ")
            if (event.response.chat.message.isNotBlank()) {
                // Ends the pending room request now instead of at its timeout.
                uiHandler.removeMessages(HomeHandler.JOINROOM_COMPLETED)
                // Removing first leaves a single queued JOINROOM_COMPLETED, so the handler
                // completes the join once for this event.
                uiHandler.sendEmptyMessage(HomeHandler.JOINROOM_COMPLETED)
                ToastUtils.showToast(context, event.response.chat.message)
            }
        }
    }
}
