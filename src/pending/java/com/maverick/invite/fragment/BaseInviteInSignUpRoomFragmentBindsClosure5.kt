/*
 * Serves as the fragment's callback for a contacts-connect click. Instead of forwarding the event,
 * invoke ignores its contents and has the fragment request READ_CONTACTS.
 */
package com.maverick.invite.fragment

import android.Manifest
import roomdata.InviteContactConnectClickedEvent
import kotlin.jvm.internal.FunctionReferenceImpl

class BaseInviteInSignUpRoomFragmentBindsClosure5(owner: Any?) :
    FunctionReferenceImpl(1, owner, BaseInviteInSignUpRoomFragment::class.java, "onInviteContactsConnectClick", "onInviteContactsConnectClick(Lcom/maverick/common/room/data/InviteContactConnectClickedEvent;)V", 0),
    (InviteContactConnectClickedEvent) -> Unit {
    override fun invoke(p1: InviteContactConnectClickedEvent) {
        val owner = this.receiver as BaseInviteInSignUpRoomFragment
        // The grant or denial comes back through the fragment's permission-result path, tagged
        // with request code 4001.
        owner.requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), 4001)
    }
}
