/*
 * Handles the contacts permission result, uploading contacts through the controller's view model
 * only when it is granted.
 */
package com.maverick.invite.manager

import io.reactivex.functions.Consumer

class ContactsPermissionConsumer(private val controller: FacebookLoginController) : Consumer<Any?> {
    override fun accept(t: Any?) {
        if (t as Boolean) {
            controller.inviteViewModel.uploadContacts()
        }
    }

}
