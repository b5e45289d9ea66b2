/*
 * Dismisses the AddYourMayKnowFriends dialog when a room is joined from a call, even if the
 * fragment's state is already saved.
 */
package com.maverick.invite.fragment

import com.maverick.base.event.JoinRoomFromCallEvent
import io.reactivex.functions.Consumer

class AddYourMayKnowFriendsJoinFromCallListener(
    private val fragment: AddYourMayKnowFriendsDialogFragment
) : Consumer<JoinRoomFromCallEvent> {
    override fun accept(joinRoomFromCallEvent: JoinRoomFromCallEvent) {
        fragment.dismissAllowingStateLoss()
    }
}
