package com.maverick.common.share.fragment


/**
 * Binds onContactsUploadResult to the fragment held as receiver; the Boolean is the upload result,
 * and false leaves the list untouched.
 */
internal class GroupMemberInviteFragmentBindsClosure4(private val receiver: Any?) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        val fragment = receiver as GroupMemberInviteFragment
        // Reload the invite list from the first page once contacts are uploaded
        if (p1) {
            // Page 0 with true restarts paging, so earlier pages are not kept.
            fragment.refreshData(0, true)
        }
    }
}
