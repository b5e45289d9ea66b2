/*
 * Wraps a bound reference to the fragment's onInviteInAppUserClick as a one-argument callback;
 * invoke casts the stored receiver back to the fragment and forwards the argument unchanged.
 */
package com.maverick.invite.fragment

import kotlin.jvm.internal.FunctionReferenceImpl

class BaseInviteInSignUpRoomFragmentBindsClosure2(owner: Any?) :
    FunctionReferenceImpl(
        1,
        owner,
        BaseInviteInSignUpRoomFragment::class.java,
        "onInviteInAppUserClick",
        "onInviteInAppUserClick(Ljava/lang/Object;)V",
        0
    ), (Any) -> Unit {
    override fun invoke(p1: Any) {
        (this.receiver as BaseInviteInSignUpRoomFragment).onInviteInAppUserClick(p1)
    }
}
