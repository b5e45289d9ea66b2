package com.maverick.invite.fragment

import com.maverick.base.event.JoinRoomFromCallEvent
import io.reactivex.functions.Consumer as ValueConsumer

class AddFriendsJoinRoomFromCallConsumer(private val fragment: AddFriendsYouMayKnowDialogFragment) :
    ValueConsumer<JoinRoomFromCallEvent> {
    /**
     * Any join-from-call event, even a null one, closes the dialog; state loss is allowed because
     * the event may arrive after the state is saved.
     */
    override fun accept(t: JoinRoomFromCallEvent?) {
        fragment.dismissAllowingStateLoss()
    }

}
