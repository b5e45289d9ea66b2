package com.maverick.invite.fragment

import com.maverick.base.thirdparty.RxBus
import app.roomitem.InviteInAppUserClickedEvent

class InviteInRoomSearchFragmentBindsClosure(private val receiver: Any?) : Function1<InviteInAppUserClickedEvent, Unit> {
    override fun invoke(p0: InviteInAppUserClickedEvent) {
        // Tags the click as coming from search and attaches the host activity before reposting it
        // on the shared bus.
        val fragment = receiver as InviteInRoomSearchFragment
        p0.isFromSearch = true
        val uid = p0.userInfo.user.uid
        fragment.userByUid.get(uid)
        p0.activity = fragment.activity
        // Re-emits the same event object, so subscribers see the mutated flags.
        RxBus.getInstance().subject.onNext(p0)
    }
}
