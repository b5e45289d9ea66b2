/*
 * Resumes a stored SIP call click once a phone-number bind event marks a SIP-call bind; other
 * binds, or no pending event, do nothing.
 */
package com.maverick.invite.fragment

import com.maverick.base.event.BindPhoneNumberEvent
import io.reactivex.functions.Consumer

class SipBindConsumer(private val fragment: BaseInviteInRoomFragment) : Consumer<Any> {

    override fun accept(t: Any) {
        val bindEvent = t as BindPhoneNumberEvent
        if (bindEvent.isSipCallBind) {
            fragment.pendingSipCallEvent?.let { event ->
                fragment.onSipCallContactUserClick(event)
            }
        }
    }
}
