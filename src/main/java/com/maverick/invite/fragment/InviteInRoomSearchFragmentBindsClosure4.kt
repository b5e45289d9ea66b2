package com.maverick.invite.fragment

import com.maverick.base.event.InviteSearchToProfileClickedEvent
import com.maverick.base.thirdparty.RxBus
import app.roomitem.ToUserProfileClickedEvent
import com.maverick.common.utils.manager.invite.InviteManager

class InviteInRoomSearchFragmentBindsClosure4(private val receiver: Any?) : Function1<ToUserProfileClickedEvent, Unit> {
    override fun invoke(p0: ToUserProfileClickedEvent) {
        val fragment = receiver as InviteInRoomSearchFragment
        val activity = fragment.activity
        // Nothing happens when the fragment has no activity.
        if (activity != null) {
            fragment.isActive = false
            activity.finish()
            // The id is the current wall-clock time in milliseconds as a string. It is stored on
            // InviteManager before the event carries it, so listeners can read it from either
            // place.
            InviteManager.searchSessionId = System.currentTimeMillis().toString()
            RxBus.getInstance().subject.onNext(InviteSearchToProfileClickedEvent(InviteManager.searchSessionId, true))
        }
    }
}
