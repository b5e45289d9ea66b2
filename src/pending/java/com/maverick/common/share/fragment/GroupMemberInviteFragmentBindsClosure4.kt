package com.maverick.common.share.fragment

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Binds onContactsUploadResult to the fragment held as receiver; the Boolean is the upload result,
 * and false leaves the list untouched.
 */
internal class GroupMemberInviteFragmentBindsClosure4(receiver: Any?) :
    FunctionReferenceImpl(
        1, receiver, GroupMemberInviteFragment::class.java,
        "onContactsUploadResult", "onContactsUploadResult(Z)V", 0
    ), (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        val fragment = receiver as GroupMemberInviteFragment
        // Reload the invite list from the first page once contacts are uploaded
        if (p1) {
            // Page 0 with true restarts paging, so earlier pages are not kept.
            fragment.loadInviteUsers(0, true)
        }
    }
}
