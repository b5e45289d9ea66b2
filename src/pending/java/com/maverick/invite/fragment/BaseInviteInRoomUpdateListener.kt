package com.maverick.invite.fragment

import app.roomitem.UserItemHolder
import io.reactivex.functions.Consumer

class BaseInviteInRoomUpdateListener(
    private val fragment: BaseInviteInRoomFragment
) : Consumer<UserItemHolder> {
    /**
     * Forwards the user item to the fragment to invite them.
     */
    override fun accept(userItemHolder: UserItemHolder) {
        fragment.inviteContactToRoom(userItemHolder)
    }
}
