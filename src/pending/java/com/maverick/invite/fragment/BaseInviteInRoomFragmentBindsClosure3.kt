/*
 * Wraps the fragment's onInviteContactUserClick as a one-argument function bound to the fragment
 * given at construction, and passes the clicked item on unchanged.
 */
package com.maverick.invite.fragment

import kotlin.jvm.internal.FunctionReferenceImpl

class BaseInviteInRoomFragmentBindsClosure3(baseInviteInRoomFragment: Any?) :
    FunctionReferenceImpl(1, baseInviteInRoomFragment, BaseInviteInRoomFragment::class.java, "onInviteContactUserClick", "onInviteContactUserClick(Ljava/lang/Object;)V", 0),
    Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        (receiver as BaseInviteInRoomFragment).onInviteContactUserClick(p1)
    }

}
