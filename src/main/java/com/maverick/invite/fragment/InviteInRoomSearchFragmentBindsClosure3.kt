package com.maverick.invite.fragment

import com.maverick.base.thirdparty.RxBus
import app.roomitem.InviteContactUserClickedEvent

class InviteInRoomSearchFragmentBindsClosure3(private val receiver: Any?) : Function1<InviteContactUserClickedEvent, Unit> {
    override fun invoke(p0: InviteContactUserClickedEvent) {
        // Only the type check matters; the event is forwarded unchanged.
        receiver as InviteInRoomSearchFragment
        RxBus.getInstance().subject.onNext(p0)
    }
}
