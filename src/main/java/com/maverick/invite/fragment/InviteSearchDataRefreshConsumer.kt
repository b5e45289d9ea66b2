package com.maverick.invite.fragment

import app.event.RoomRefreshEvent
import io.reactivex.functions.Consumer

/**
 * Redraws search rows on room refresh; other event types throw.
 */
class InviteSearchDataRefreshConsumer(val fragment: InviteInRoomSearchFragment) : Consumer<Any> {
    override fun accept(p0: Any) {
        p0 as RoomRefreshEvent
        fragment.adapter?.notifyDataSetChanged()
    }

}
