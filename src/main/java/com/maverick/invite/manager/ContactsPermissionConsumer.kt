package com.maverick.invite.manager

import io.reactivex.functions.Consumer as Consumer2

class ContactsPermissionConsumer(private val controller: FacebookLoginController) : Consumer2<Any?> {
    override fun accept(t: Any?) {
        // A null or non-Boolean result throws here. Contacts are uploaded only when the permission
        // was granted.
        if (t as Boolean) {
            controller.inviteViewModel.uploadContacts()
        }
    }

}
