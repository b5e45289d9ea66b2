package com.maverick.invite.fragment

import com.maverick.base.thirdparty.RxBus
import app.roomitem.SipContactUserClickedEvent

class InviteInRoomSearchFragmentBindsClosure5(private val receiver: Any?) : Function1<SipContactUserClickedEvent, Unit> {
    override fun invoke(p0: SipContactUserClickedEvent) {
        // Same tagging as the other search clicks, for SIP contact selections.
        val fragment = receiver as InviteInRoomSearchFragment
        p0.isFromSearch = true
        p0.activity = fragment.activity
        RxBus.getInstance().subject.onNext(p0)
    }
}
