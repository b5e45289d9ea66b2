/*
 * Clears and then uploads contacts in the activity's lifecycle scope, calling onSuccess
 * afterwards; with no activity passed, nothing runs and onSuccess is never called.
 */
package com.maverick.common.invite.delegate

import androidx.lifecycle.lifecycleScope
import com.maverick.base.component.BaseActivity
import com.maverick.base.manager.contacts.ContactsManager
import kotlinx.coroutines.launch

class UploadContactsDelegate {



    fun uploadContacts(activity:BaseActivity? = null, onSuccess:()->Unit){
        activity?.lifecycleScope?.launch {
            ContactsManager.clear()
            ContactsManager.uploadContacts()
            onSuccess()
        }
    }


}
