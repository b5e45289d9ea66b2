package com.maverick.invite.fragment

import app.event.CallCanceledEvent
import io.reactivex.functions.Consumer

/**
 * Redraws search rows after a call is canceled; non-CallCanceledEvent input throws.
 */
class InviteSearchRefreshConsumer(val fragment: InviteInRoomSearchFragment) : Consumer<Any> {
    override fun accept(p0: Any) {
        p0 as CallCanceledEvent
        fragment.adapter?.notifyDataSetChanged()
    }

}
