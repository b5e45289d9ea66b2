/*
 * Home list contact row with item type 12, holding a user id and contact name.
 */
package app.home.item

/**
 * the contact item
 */
class ContactListItem constructor(
    var userId: String = "",
    var contactName: String = "",
    phonenumber: String
) : BaseListItem(12) {

    override fun equals(other: Any?): Boolean {
        return false
    }
}
