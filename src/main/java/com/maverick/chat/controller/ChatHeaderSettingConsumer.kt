/*
 * Updates the header controller's chat setting view, if one exists, whenever a catch-up call
 * update event arrives; the event itself is unused.
 */
package com.maverick.chat.controller

import com.maverick.common.home.CatchUpCallUpdateEvent
import io.reactivex.functions.Consumer

class ChatHeaderSettingConsumer( val headerController: ChatRoomHeaderController):Consumer<CatchUpCallUpdateEvent> {
    override fun accept(it: CatchUpCallUpdateEvent?) {
        headerController.apply {
            chatSettingView?.updateView()
        }
    }

}
