/*
 * Acts as a zero-argument callback that calls receiver.onWhenNotInAnyRoom each time it is invoked.
 */
package com.maverick.chat.widget

import kotlin.jvm.functions.Function0

class ViewGroupChatJoinRoomCreateDefaultRoomClosure3(val receiver: ViewGroupChatJoinRoom) : Function0<Unit> {

    override fun invoke() {
        receiver.onWhenNotInAnyRoom()
    }
}
