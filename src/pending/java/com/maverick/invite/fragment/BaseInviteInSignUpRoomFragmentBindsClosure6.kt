/*
 * Handles the outcome of the contacts permission request for the fragment. On a grant it drops the
 * last contacts-connect prompt from the in-app-user list and refreshes the list. Then, in the
 * fragment's lifecycle scope, it clears the stored "requested" flag, checks the permission again
 * and publishes that result to the room view model's contacts permission LiveData.
 */
package com.maverick.invite.fragment

import androidx.lifecycle.lifecycleScope
import com.maverick.base.manager.contacts.ContactsManager
import com.maverick.base.util.ViewUtils
import com.maverick.base.util.PreferenceUtils
import roomdata.ContactsConnectItem
import kotlinx.coroutines.launch
import kotlin.jvm.internal.FunctionReferenceImpl

class BaseInviteInSignUpRoomFragmentBindsClosure6(p0: Any?) :
    FunctionReferenceImpl(1, p0, BaseInviteInSignUpRoomFragment::class.java, "onContactsPermissionGrantResult", "onContactsPermissionGrantResult(Z)V", 0),
    (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        val data = p1
        val reference = this.receiver as BaseInviteInSignUpRoomFragment
        // A denial changes nothing: the prompt item stays and the LiveData is not updated.
        if (!data) {
            return;
        }

        // 清除邀请通讯录item
        val items = reference.inviteInAppUserAdapter.items
        // lastOrNull yields null if no ContactsConnectItem is left, so a second grant
        // callback after removal removes nothing.
        val element = items.lastOrNull { it is ContactsConnectItem }
        if (element != null) reference.inviteInAppUserAdapter.items.remove(element)
        // The refresh runs even when there was no prompt item to remove.
        reference.inviteInAppUserAdapter.notifyDataSetChanged()

        reference.lifecycleScope.launch {
            PreferenceUtils.setContactsPermissionRequested(false)
            val granted = ContactsManager.checkContactsPermission()
            val liveData = reference.roomViewModel.contactsPermissionLiveData
            // LiveData allows setValue only on the main thread, so other threads use postValue,
            // which delivers the value later on the main thread.
            if (ViewUtils.isMainThread()) {
                liveData.value = granted
            } else {
                liveData.postValue(granted)
            }
        }
    }
}
