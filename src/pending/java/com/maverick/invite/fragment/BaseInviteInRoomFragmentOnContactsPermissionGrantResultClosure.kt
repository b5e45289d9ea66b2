/*
 * Runs after contacts permission is granted. It turns off the contacts-show preference, calls the
 * contacts upload, then sets the room view model's contactsGrantedDataChange flag to true.
 * Observers of that flag are told only after the preference and upload calls have returned.
 */
package com.maverick.invite.fragment

import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.manager.contacts.ContactsManager
import com.maverick.base.util.AppPrefs
import kotlinx.coroutines.CoroutineScope

internal class BaseInviteInRoomFragmentOnContactsPermissionGrantResultClosure(
    private val fragment: BaseInviteInRoomFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        AppPrefs.setContactsNeedShow(false)
        ContactsManager.uploadContacts()
        val contactsGrantedDataChange = fragment.roomViewModel.contactsGrantedDataChange
        // setValue only works on the main thread, otherwise post the value
        if (isMainThread()) {
            contactsGrantedDataChange.value = true
        } else {
            contactsGrantedDataChange.postValue(true)
        }
    }
}
