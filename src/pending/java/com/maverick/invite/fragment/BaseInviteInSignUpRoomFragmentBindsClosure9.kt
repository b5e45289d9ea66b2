/*
 * Handles a search click by opening room invite search through InviteModule's service, with the
 * fragment's activity and the fixed arguments 1, true, true. When the fragment has no activity,
 * nothing happens.
 */
package com.maverick.invite.fragment

import com.maverick.base.modules.InviteModule
import roomdata.ToSearchClickedEvent
import kotlin.jvm.internal.FunctionReferenceImpl

class BaseInviteInSignUpRoomFragmentBindsClosure9(p0: Any?) :
    FunctionReferenceImpl(1, p0, BaseInviteInSignUpRoomFragment::class.java, "onSearchClick", "onSearchClick(Lcom/maverick/common/room/data/ToSearchClickedEvent;)V", 0),
    (ToSearchClickedEvent) -> Unit {
    override fun invoke(p1: ToSearchClickedEvent) {
        val reference = this.receiver as BaseInviteInSignUpRoomFragment
        reference.activity?.let { InviteModule.service.toRoomInviteSearch(it, 1, true, true) }
    }
}
