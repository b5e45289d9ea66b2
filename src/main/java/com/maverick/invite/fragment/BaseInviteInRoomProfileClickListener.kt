/*
 * Closes the invite-in-room fragment when a profile is clicked from invite search.
 * dismissAllowingStateLoss avoids an exception if the fragment's state is already saved.
 */
package com.maverick.invite.fragment

import com.maverick.base.event.InviteSearchToProfileClickedEvent
import io.reactivex.functions.Consumer

class BaseInviteInRoomProfileClickListener(
    private val fragment: BaseInviteInRoomFragment
) : Consumer<InviteSearchToProfileClickedEvent> {
    override fun accept(inviteSearchToProfileClickedEvent: InviteSearchToProfileClickedEvent) {
        fragment.dismissAllowingStateLoss()
    }
}
