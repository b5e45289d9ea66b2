/*
 * Closes the invite dialog when a user profile is clicked, without reading the event.
 */
package com.maverick.invite.fragment

import com.maverick.common.room.data.ToUserProfileClickedEvent

class InviteInHomeDialogFragmentBindsClosure4(private val receiver: InviteInHomeDialogFragment) : (ToUserProfileClickedEvent) -> Unit {
    override fun invoke(p1: ToUserProfileClickedEvent) {
        receiver.dismiss()
    }
}
