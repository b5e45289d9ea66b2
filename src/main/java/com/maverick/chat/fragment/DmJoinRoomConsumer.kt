package com.maverick.chat.fragment

import com.maverick.base.event.JoinRoomEvent
import io.reactivex.functions.Consumer as Consumer2

/**
 * Leaves the DM dialog when the user joins a room.
 */
class DmJoinRoomConsumer(@JvmField val fragment: DmDialogFragment) : Consumer2<Any> {
    override fun accept(t: Any) {
        fragment.apply { 
                t as JoinRoomEvent
                navigateUp()
            }
    }
}
