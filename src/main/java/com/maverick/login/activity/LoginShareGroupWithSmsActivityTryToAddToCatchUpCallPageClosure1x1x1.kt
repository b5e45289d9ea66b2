/*
 * Opens the login add-to-catch-up screen, or falls back to shareBySms, depending on the contact
 * list; it implements the suspend CoroutineScope receiver type so it can be passed to launch.
 */
package com.maverick.login.activity

import com.maverick.base.database.entity.Group
import com.maverick.base.entity.ContactInfo
import com.maverick.base.modules.LoginModule
import kotlinx.coroutines.CoroutineScope

// Falls back to the SMS share when no contacts were found
internal class LoginShareGroupWithSmsActivityTryToAddToCatchUpCallPageClosure1x1x1(
    private val contactList: List<ContactInfo>,
    private val activity: LoginShareGroupWithSmsActivity,
    private val group: Group
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (contactList.isEmpty()) {
            activity.shareBySms()
        } else {
            LoginModule.getService().launchLoginAddToCatchUpCall(activity)
        }
    }
}
