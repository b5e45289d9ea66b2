/*
 * Bound callback for the contacts upload result: true makes the fragment show its invite view
 * through onShowInvite, and false is ignored.
 */
package com.maverick.invite.fragment

import kotlin.jvm.internal.FunctionReferenceImpl

class BaseInviteInSignUpRoomFragmentBindsClosure7(p0: Any?) :
    FunctionReferenceImpl(1, p0, BaseInviteInSignUpRoomFragment::class.java, "onContactsUploadResult", "onContactsUploadResult(Z)V", 0),
    (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        val data = p1
        val reference = this.receiver as BaseInviteInSignUpRoomFragment
        if (data) {
            reference.onShowInvite()
        }
    }
}
