/*
 * Wraps the fragment's onInviteContactsConnectClick. A contacts-connect tap ignores the event's
 * fields and asks for permission to read contacts.
 */
package com.maverick.invite.fragment

import com.maverick.common.room.data.InviteContactConnectClickedEvent
import kotlin.jvm.internal.FunctionReferenceImpl

class BaseInviteInRoomFragmentBindsClosure5(baseInviteInRoomFragment: Any?) :
    FunctionReferenceImpl(1, baseInviteInRoomFragment, BaseInviteInRoomFragment::class.java, "onInviteContactsConnectClick", "onInviteContactsConnectClick(Lcom/maverick/common/room/data/InviteContactConnectClickedEvent;)V", 0),
    Function1<InviteContactConnectClickedEvent, Unit> {
    override fun invoke(p1: InviteContactConnectClickedEvent) {
        val baseInviteInRoomFragment = (receiver as BaseInviteInRoomFragment)
        // Android delivers the grant result later to the fragment's onRequestPermissionsResult,
        // tagged with the same request code 4001.
        baseInviteInRoomFragment.requestPermissions(
            arrayOf("android.permission.READ_CONTACTS")
            , 4001
        )
    }

}
