/*
 * Closes the DmDialogFragment through navigateUp when a JoinRoomEvent arrives; any other event
 * type makes the cast throw.
 */
package com.maverick.chat.fragment

import com.maverick.base.event.JoinRoomEvent
import io.reactivex.functions.Consumer

class DmJoinRoomConsumer(@JvmField val fragment: DmDialogFragment) : Consumer<Any> {
    override fun accept(t: Any) {
        fragment.apply { 
                t as JoinRoomEvent
                navigateUp()
            }
    }
}
