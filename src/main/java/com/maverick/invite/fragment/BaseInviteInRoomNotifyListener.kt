/*
 * Redraws all rows of the fragment's invite adapter when a call is canceled, acting as an RxJava
 * Consumer of CallCanceledEvent.
 */
package com.maverick.invite.fragment

import app.event.CallCanceledEvent
import io.reactivex.functions.Consumer

class BaseInviteInRoomNotifyListener(
    private val fragment: BaseInviteInRoomFragment
) : Consumer<CallCanceledEvent> {
    override fun accept(callCanceledEvent: CallCanceledEvent) {
        fragment.inviteInAppUserAdapter.notifyDataSetChanged()
    }
}
