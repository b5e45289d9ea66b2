package com.maverick.invite.fragment

import app.roomitem.UserCardHolder
import io.reactivex.functions.Consumer

class BaseInviteInRoomUserUpdateListener(
    private val fragment: BaseInviteInRoomFragment
) : Consumer<UserCardHolder> {
    /**
     * Forwards the tapped user card to the fragment's call-invite handler.
     */
    override fun accept(userCardHolder: UserCardHolder) {
        fragment.onCallInviteClick(userCardHolder)
    }
}
