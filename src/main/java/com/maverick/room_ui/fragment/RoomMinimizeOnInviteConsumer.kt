package com.maverick.room_ui.fragment

import com.maverick.base.event.InviteSearchToProfileClickedEvent
import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.base.thirdparty.RxBus

/**
 * When the invite search opens a profile, the room is minimized so the profile is visible.
 */
class RoomMinimizeOnInviteConsumer(private val fragment: RoomFragment): io.reactivex.functions.Consumer<InviteSearchToProfileClickedEvent> {

    override fun accept(it: InviteSearchToProfileClickedEvent?) {
        // the view action manager is obtained before the minimize event is posted
        fragment.viewActionManager
        RxBus.getInstance().bus.onNext(RoomMinimizeEvent(true))
    }
}
