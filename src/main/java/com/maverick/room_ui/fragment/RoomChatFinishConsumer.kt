/*
 * Finishes the chat fragment's activity only for KickedEvents whose isKicked is true.
 */
package com.maverick.room_ui.fragment

import app.event.KickedEvent

class RoomChatFinishConsumer(val chatFragment: RoomChatFragment) :
    io.reactivex.functions.Consumer<KickedEvent> {
    override fun accept(it: KickedEvent) {
        if (it.isKicked) {
            chatFragment.activity?.finish()
        }
    }
}
