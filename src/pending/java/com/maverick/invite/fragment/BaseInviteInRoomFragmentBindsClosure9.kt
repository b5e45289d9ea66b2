/*
 * Wraps the fragment's onSearchClick. It opens the room invite search through InviteModule's
 * service, passing 2 while the fragment isInviting and 1 otherwise, along with two fixed true
 * flags.
 */
package com.maverick.invite.fragment

import com.maverick.base.modules.InviteModule
import com.maverick.common.room.data.ToSearchClickedEvent
import kotlin.jvm.internal.FunctionReferenceImpl

class BaseInviteInRoomFragmentBindsClosure9(baseInviteInRoomFragment: Any?) :
    FunctionReferenceImpl(1, baseInviteInRoomFragment, BaseInviteInRoomFragment::class.java, "onSearchClick", "onSearchClick(Lcom/maverick/common/room/data/ToSearchClickedEvent;)V", 0),
    Function1<ToSearchClickedEvent, Unit> {
    override fun invoke(p1: ToSearchClickedEvent) {
        val fragment: BaseInviteInRoomFragment = receiver as BaseInviteInRoomFragment
        val inviteType = if (fragment.isInviting) {
            2
        } else {
            1
        }
        // If the fragment has no attached activity, the tap does not open the search.
        fragment.activity?.let {
            InviteModule.getService()
                .toRoomInviteSearch(it, inviteType, true, true)
        }
    }

}
