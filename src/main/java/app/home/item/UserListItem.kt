/*
 * Home list user row of type 6, keyed by uid.
 */
package app.home.item

import com.maverick.base.proto.LobbyProto

/**
 * the user item
 */
class UserListItem constructor(val userPb: LobbyProto.UserPB) :
    BaseListItem(6) {

    /**
     * the user id
     */
    val uid: String get() = userPb.uid

    /**
     * the contact name
     */
    val contactName: String get() = userPb.contactName

    /**
     * the phone number
     */
    val phoneNumber: String get() = userPb.phoneNumber

    init {
        key = uid
    }

    /**
     * Equality also compares contact name and phone number, while hashCode uses uid alone. Equal
     * items always share a uid, so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        return other is UserListItem && other.uid == uid && other.contactName == contactName && other.phoneNumber == phoneNumber
    }

    override fun hashCode(): Int {
        return uid.hashCode()
    }
}
