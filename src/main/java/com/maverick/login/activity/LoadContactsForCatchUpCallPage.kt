/*
 * Reads ContactsManager's contact list, then switches to the main dispatcher to run a closure
 * holding that list, the activity and the group.
 */
package com.maverick.login.activity

import com.maverick.base.database.entity.Group
import com.maverick.base.entity.ContactInfo
import com.maverick.base.manager.contacts.ContactsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadContactsForCatchUpCallPage(activity: LoginShareGroupWithSmsActivity, group: Group) {
    // Read off the main thread when called from the IO-dispatched catch-up call page closure.
    val contactInfoList: List<ContactInfo> = ContactsManager.contactsPhoneInfoList
    withContext(
        Dispatchers.Main,
        LoginShareGroupWithSmsActivityTryToAddToCatchUpCallPageClosure1x1x1(contactInfoList, activity, group)
    )
}
