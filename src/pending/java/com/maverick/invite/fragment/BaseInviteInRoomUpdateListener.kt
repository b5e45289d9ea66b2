/*
 * Passes each contact-invite click event straight to the fragment's inviteContactToRoom, leaving
 * all invite handling to the fragment.
 */
package com.maverick.invite.fragment

import app.roomitem.InviteContactUserClickedEvent
import io.reactivex.functions.Consumer

class BaseInviteInRoomUpdateListener(
    private val fragment: BaseInviteInRoomFragment
) : Consumer<InviteContactUserClickedEvent> {
    override fun accept(userItemHolder: InviteContactUserClickedEvent) {
        fragment.inviteContactToRoom(userItemHolder)
    }
}
