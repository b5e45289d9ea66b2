/*
 * Passes each call-invite click event, unchanged, to the fragment's onCallInviteClick, so the
 * fragment decides how to handle it.
 */
package com.maverick.invite.fragment

import app.roomitem.InviteUserCallClickedEvent
import io.reactivex.functions.Consumer

class BaseInviteInRoomUserUpdateListener(
    private val fragment: BaseInviteInRoomFragment
) : Consumer<InviteUserCallClickedEvent> {
    override fun accept(userCardHolder: InviteUserCallClickedEvent) {
        fragment.onCallInviteClick(userCardHolder)
    }
}
