/*
 * Adapts a call-click status callback so that the fragment's user-call handler runs with the
 * stored invite click event and the limit-exceeded response code.
 */
package com.maverick.invite.fragment

import call.UserCallClickStatus
import com.maverick.base.proto.LobbyProto
import java.util.concurrent.atomic.AtomicReference
import app.roomitem.InviteUserCallClickedEvent

internal class BaseInviteInRoomFragmentToCallClosure1x4(
    private val fragment: BaseInviteInRoomFragment,
    private val inviteUserCallClickedEvent: AtomicReference<InviteUserCallClickedEvent?>
) : (UserCallClickStatus) -> Unit {

    override fun invoke(userCallClickStatus: UserCallClickStatus) {
        // The event is read when the callback fires, not when it is built, so it must be set by
        // then, because a null reference throws here.
        fragment.handleUserCallInvite(inviteUserCallClickedEvent.get()!!, userCallClickStatus, LobbyProto.ResponseCode.LIMIT_EXCEEDED)
    }
}
