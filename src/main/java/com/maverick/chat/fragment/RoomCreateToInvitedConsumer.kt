/*
 * Casts the incoming event to RoomCreateToInvitedEvent and hands it to the onRoomCreateToInvited
 * extension on ChatRoomFragment; other event types make the cast throw.
 */
package com.maverick.chat.fragment

import com.maverick.base.event.RoomCreateToInvitedEvent
import com.maverick.chat.ext.onRoomCreateToInvited
import io.reactivex.functions.Consumer

class RoomCreateToInvitedConsumer(@JvmField val fragment: ChatRoomFragment) : Consumer<Any> {
    override fun accept(t: Any) {
        fragment.apply { 
                onRoomCreateToInvited(t as RoomCreateToInvitedEvent)
            }
    }
}
