/*
 * Error callback that forwards the thrown error's message, which may be null, to
 * onDisconnectFailed for this fragment.
 */
package com.maverick.chat.fragment

internal class GroupInvitingAcceptFragmentAcceptInviteRequestClosure2(
    private val fragment: GroupInvitingAcceptFragment
) : suspend (Throwable) -> Unit {

    override suspend fun invoke(error: Throwable) {
        GroupInvitingAcceptFragment.onDisconnectFailed(fragment, error.message)
    }
}
