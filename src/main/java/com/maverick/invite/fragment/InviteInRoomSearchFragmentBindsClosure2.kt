package com.maverick.invite.fragment

import com.maverick.base.thirdparty.RxBus
import app.roomitem.InviteUserCallClickedEvent

class InviteInRoomSearchFragmentBindsClosure2(private val receiver: Any?) : Function1<InviteUserCallClickedEvent, Unit> {
    override fun invoke(p0: InviteUserCallClickedEvent) {
        // The cast throws if the receiver is not an InviteInRoomSearchFragment.
        val fragment = receiver as InviteInRoomSearchFragment
        p0.isFromSearch = true
        p0.activity = fragment.activity
        // Republishes the call click with the search flag and the activity attached.
        RxBus.getInstance().subject.onNext(p0)
    }
}
