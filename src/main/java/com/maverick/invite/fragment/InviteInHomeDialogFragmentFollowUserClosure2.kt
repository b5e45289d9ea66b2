/*
 * A callback that does nothing, passed as the follow-failure handler.
 */
package com.maverick.invite.fragment

object InviteInHomeDialogFragmentFollowUserClosure2 : () -> Unit {
    override fun invoke() {

    }
}
