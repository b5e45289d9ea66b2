package com.maverick.invite.fragment

import com.maverick.base.event.JoinRoomEvent
import io.reactivex.functions.Consumer

/**
 * Closes the dialog when a room is joined, even after state was saved.
 */
class JoinRoomDismissConsumer(val fragment: AddFriendsYouMayKnowDialogFragment) : Consumer<Any> {
    override fun accept(p0: Any) {
        p0 as JoinRoomEvent
        fragment.dismissAllowingStateLoss()
    }

}
