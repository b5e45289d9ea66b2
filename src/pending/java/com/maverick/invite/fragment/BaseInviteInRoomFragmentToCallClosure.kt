/*
 * A suspend function object that, when invoked in a coroutine scope, reads the user id from the
 * shared event reference and starts an in-app call invite. It passes five callback objects built
 * from the same reference and fragment.
 */
package com.maverick.invite.fragment

import com.maverick.common.room.manager.InviteUseCallManager
import kotlinx.coroutines.CoroutineScope
import app.roomitem.InviteUserCallClickedEvent
import java.util.concurrent.atomic.AtomicReference

class BaseInviteInRoomFragmentToCallClosure (  private val inviteUserCallClickedEvent: AtomicReference<InviteUserCallClickedEvent?>,private val  fragment:BaseInviteInRoomFragment):suspend (CoroutineScope) -> Unit{

    override suspend fun invoke(scope: CoroutineScope) {
        // The `!!` requires the reference to hold an event when invoke runs. If it holds null, a
        // NullPointerException is thrown before any invite starts.
        val userId: String =
            inviteUserCallClickedEvent.get()!!.userInfo.getUserId()
        // Each callback receives the AtomicReference itself, not the event, so it reads whatever
        // event the reference holds at the moment it runs.
        InviteUseCallManager.inviteInAppUserCall(
            userId, callback1 = BaseInviteInRoomFragmentToCallClosure1x1(inviteUserCallClickedEvent, fragment),
            callback2 = BaseInviteInRoomFragmentToCallClosure1x2(fragment, inviteUserCallClickedEvent),
            callback3 = BaseInviteInRoomFragmentToCallClosure1x3(fragment, inviteUserCallClickedEvent),
            callback4 = BaseInviteInRoomFragmentToCallClosure1x4(fragment, inviteUserCallClickedEvent),
            callback5 = BaseInviteInRoomFragmentToCallClosure1x5(fragment, inviteUserCallClickedEvent)
        )
    }
}
