package com.maverick.invite.fragment

import com.maverick.base.event.JoinRoomEvent
import io.reactivex.functions.Consumer as e_2

/**
 * Closes the dialog when a room is joined, even after state was saved.
 */
class JoinRoomDismissConsumer(val fragment: AddFriendsYouMayKnowDialogFragment) : e_2<Any> {
    override fun accept(p0: Any) {
        p0 as JoinRoomEvent
        fragment.dismissAllowingStateLoss()
    }

}
