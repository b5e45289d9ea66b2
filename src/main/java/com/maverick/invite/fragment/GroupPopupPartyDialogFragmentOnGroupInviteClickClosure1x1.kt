/*
 * Stateless singleton handler for ErrorMsg, so one instance can be shared by every caller.
 */
package com.maverick.invite.fragment

import com.maverick.base.component.ErrorMsg

object GroupPopupPartyDialogFragmentOnGroupInviteClickClosure1x1 : (ErrorMsg) -> Unit {
    override fun invoke(it: ErrorMsg) {
        // Errors are ignored.
    }
}
