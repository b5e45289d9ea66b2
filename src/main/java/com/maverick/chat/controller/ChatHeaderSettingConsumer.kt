package com.maverick.chat.controller

import com.maverick.common.home.CatchUpCallUpdateEvent
import io.reactivex.functions.Consumer as e_2

class ChatHeaderSettingConsumer( val headerController: ChatRoomHeaderController):e_2<CatchUpCallUpdateEvent> {
    /**
     * Refreshes the settings view on every catch-up call update, when it exists.
     */
    override fun accept(it: CatchUpCallUpdateEvent?) {
        headerController.apply {
            chatSettingView?.updateView()
        }
    }

}
