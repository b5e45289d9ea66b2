/*
 * Turns a follow-user click into a follow request through the room view model. It passes the
 * clicked user's uid so the result callback can cache the new relationship and redraw the list.
 */
package com.maverick.invite.fragment

import com.maverick.common.room.data.FollowUserClickedEvent

class InviteInHomeDialogFragmentBindsClosure3(private val receiver: InviteInHomeDialogFragment) : (FollowUserClickedEvent) -> Unit {
    override fun invoke(p1: FollowUserClickedEvent) {
        receiver.roomViewModel.followUser(receiver.activity, false, true, p1.userInfo.userInfo, onFollowResult = FollowUserResultLambda(receiver, p1.userInfo.userInfo.uid), onFollowFailed = InviteInHomeDialogFragmentFollowUserClosure2)
    }
}
