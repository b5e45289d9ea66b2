/*
 * Starts a message to the clicked SIP contact through the dialog's contact action, tied to the
 * dialog's lifecycle scope, with the flag set to true.
 */
package com.maverick.invite.fragment

import androidx.lifecycle.lifecycleScope
import com.maverick.common.room.data.SipContactUserClickedEvent

class InviteInHomeDialogFragmentBindsClosure7(private val receiver: InviteInHomeDialogFragment) : (SipContactUserClickedEvent) -> Unit {
    override fun invoke(p1: SipContactUserClickedEvent) {
        receiver.sipContactAction.message(p1.userInfo.userInfo,receiver.lifecycleScope,true)
    }
}
