/*
 * Passes each heartbeat event to the header controller's group header, but only when the view
 * model reports a group chat and that header exists.
 */
package com.maverick.chat.controller

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Consumer

class ChatHeaderHeartBeatConsumer(
    val headerController: ChatRoomHeaderController
) : Consumer<HeartBeatEvent> {
    override fun accept(heartBeatEvent: HeartBeatEvent) {
        headerController.apply {
            if (viewModel.isGroupChat()) {
                groupHeader?.onHeartBeatEvent()
            }
        }
    }

}
