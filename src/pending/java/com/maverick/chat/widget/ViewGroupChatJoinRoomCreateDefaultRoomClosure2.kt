/*
 * Forwards to receiver.onCreateRoomWithRejoinConfirmed each time it is invoked and holds no other
 * state.
 */
package com.maverick.chat.widget

import kotlin.jvm.functions.Function0

class ViewGroupChatJoinRoomCreateDefaultRoomClosure2(val receiver: ViewGroupChatJoinRoom) : Function0<Unit> {

    override fun invoke() {
        receiver.onCreateRoomWithRejoinConfirmed()
    }

}
