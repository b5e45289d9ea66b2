package com.maverick.base.entity

/**
 * One phone-book contact: its contacts-provider [id], display [name] and [phone] number
 * (spaces and dashes removed).
 */
data class ContactInfo(
    var id: String?,
    var name: String?,
    var phone: String?
) {
    /** Path of the contact's photo once it has been saved to a file; null until then. */
    var displayPhoto: String? = null
}
