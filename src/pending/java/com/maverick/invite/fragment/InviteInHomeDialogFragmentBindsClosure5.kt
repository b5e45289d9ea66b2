/*
 * Opens the home invite search with the dialog's share info when a context is available, then
 * dismisses the dialog either way.
 */
package com.maverick.invite.fragment

import com.maverick.base.modules.InviteModule
import com.maverick.common.room.data.ToSearchClickedEvent

class InviteInHomeDialogFragmentBindsClosure5(private val receiver: InviteInHomeDialogFragment) : (ToSearchClickedEvent) -> Unit {
    override fun invoke(p1: ToSearchClickedEvent) {
        receiver.context?.let { InviteModule.service.toHomeInviteSearch(it,receiver.shareInfo.shareComeFrom,receiver.shareInfo.shareYoutubeTitle,receiver.shareInfo) }
        receiver.dismiss()
    }
}
