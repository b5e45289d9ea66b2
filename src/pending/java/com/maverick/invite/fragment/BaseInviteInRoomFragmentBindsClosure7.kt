/*
 * Wraps the fragment's onContactsUploadResult. After a successful contacts upload it runs the
 * fragment's onPrepare again, and a failed upload leaves the screen unchanged.
 */
package com.maverick.invite.fragment

import kotlin.jvm.internal.FunctionReferenceImpl

class BaseInviteInRoomFragmentBindsClosure7(baseInviteInRoomFragment: Any?) :
    FunctionReferenceImpl(1, baseInviteInRoomFragment, BaseInviteInRoomFragment::class.java, "onContactsUploadResult", "onContactsUploadResult(Z)V", 0),
    Function1<Boolean, Unit> {
    override fun invoke(success: Boolean) {
        val fragment: BaseInviteInRoomFragment = receiver as BaseInviteInRoomFragment
        if (success) {
            fragment.onPrepare()
        }
    }

}
