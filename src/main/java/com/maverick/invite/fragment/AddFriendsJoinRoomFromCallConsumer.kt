/*
 * Dismisses the add-friends dialog, allowing state loss, on each JoinRoomFromCallEvent; the event,
 * which may be null, is not read.
 */
package com.maverick.invite.fragment

import com.maverick.base.event.JoinRoomFromCallEvent
import io.reactivex.functions.Consumer

class AddFriendsJoinRoomFromCallConsumer(private val fragment: AddFriendsYouMayKnowDialogFragment) :
    Consumer<JoinRoomFromCallEvent> {
    override fun accept(t: JoinRoomFromCallEvent?) {
        fragment.dismissAllowingStateLoss()
    }

}
