package com.maverick.invite.fragment

import app.roomitem.UserItemHolder
import io.reactivex.functions.Consumer as Consumer2

class BaseInviteInRoomUpdateListener(
    private val fragment: BaseInviteInRoomFragment
) : Consumer2<UserItemHolder> {
    /**
     * Forwards the user item to the fragment to invite them.
     */
    override fun accept(userItemHolder: UserItemHolder) {
        fragment.inviteContactToRoom(userItemHolder)
    }
}
