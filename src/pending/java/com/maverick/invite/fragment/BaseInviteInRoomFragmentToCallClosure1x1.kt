/*
 * Handles a successful call-invite response. It refreshes the in-app user adapter only if the
 * clicked entry was selected, publishes a UserToCall for the clicked user and tracks an event
 * whose name ends with the current time in milliseconds.
 */
package com.maverick.invite.fragment

import com.maverick.base.AppEnvConfig
import com.maverick.base.event.UnableCallNotifyEvent
import com.maverick.base.modules.call.UserToCall
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import java.util.concurrent.atomic.AtomicReference
import app.mapper.ProtoMapper
import app.roomitem.InviteUserCallClickedEvent

internal class BaseInviteInRoomFragmentToCallClosure1x1(
    private val inviteUserCallClickedEvent: AtomicReference<InviteUserCallClickedEvent?>,
    private val fragment: BaseInviteInRoomFragment
) : (LobbyProto.EnumResponse) -> Unit {

    override fun invoke(response: LobbyProto.EnumResponse) {
        // The event must be set before invoke, because a null reference throws here.
        if (inviteUserCallClickedEvent.get()!!.selected) {
            fragment.inviteInAppUserAdapter.notifyDataSetChanged()
        }
        RxBus.instance.subject.onNext(UserToCall(inviteUserCallClickedEvent.get()!!.userInfo.userPB))
        AppEnvConfig.trackEvent("GameRoomFragment_" + System.currentTimeMillis())
        val user = response.user
        // When the response carries a user, that user is mapped together with its flag and posted
        // as an UnableCallNotifyEvent on the same bus, after the UserToCall.
        if (user != null) {
            val userWithFlag = ProtoMapper.toUserWithFlag(user)
            val unableCallNotifyEvent = UnableCallNotifyEvent(userWithFlag)
            unableCallNotifyEvent.let { it1 -> RxBus.instance.subject.onNext(it1) }
        }
    }
}
