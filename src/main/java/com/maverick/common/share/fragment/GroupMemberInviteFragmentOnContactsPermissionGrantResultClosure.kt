/*
 * Runs as a suspend block: it uploads the contacts first, and only after that marks the view
 * model's emptyLiveData as true.
 */
package com.maverick.common.share.fragment

import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.manager.contacts.ContactsManager
import kotlinx.coroutines.CoroutineScope

internal class GroupMemberInviteFragmentOnContactsPermissionGrantResultClosure(
    private val fragment: GroupMemberInviteFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        ContactsManager.uploadContacts()
        val emptyLiveData = fragment.groupInviteViewModel.emptyLiveData
        // LiveData.value may only be set on the main thread, so other threads use postValue, which
        // delivers the value later on the main thread.
        if (isMainThread()) {
            emptyLiveData.value = true
        } else {
            emptyLiveData.postValue(true)
        }
    }
}
