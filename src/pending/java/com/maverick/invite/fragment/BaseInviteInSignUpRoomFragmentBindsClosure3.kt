/*
 * Bound callback for onInviteContactUserClick: invoke casts the stored receiver to the fragment
 * and passes the clicked item straight through.
 */
package com.maverick.invite.fragment

import kotlin.jvm.internal.FunctionReferenceImpl

class BaseInviteInSignUpRoomFragmentBindsClosure3(owner: Any?) :
    FunctionReferenceImpl(1, owner, BaseInviteInSignUpRoomFragment::class.java, "onInviteContactUserClick", "onInviteContactUserClick(Ljava/lang/Object;)V", 0),
    (Any) -> Unit {
    override fun invoke(p1: Any) {
        (this.receiver as BaseInviteInSignUpRoomFragment).onInviteContactUserClick(p1)
    }
}
