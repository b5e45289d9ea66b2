/*
 * Friend-list row wrapping a ContactInfo and exposing its fields as non-null strings.
 */
package com.maverick.base.entity.login

import com.maverick.base.entity.ContactInfo

class SearchContactsAddToCatchUpCall(
    val contactInfo: ContactInfo,
) : LoginFriendDataItem() {

    /**
     * Each getter substitutes an empty string when the ContactInfo field is null.
     */
    fun getPhone(): String {
        return contactInfo.phone ?: ""
    }

    fun getName(): String {
        return contactInfo.name ?: ""
    }

    fun getId(): String {
        return contactInfo.id ?: ""
    }

    fun getDisplayPhoto(): String {
        return contactInfo.displayPhoto ?: ""
    }
}
