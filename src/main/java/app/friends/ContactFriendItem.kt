/*
 * List item backed by a UserPB, exposing its uid, contact name and phone number as read-through
 * properties.
 */
package app.friends

import com.maverick.base.proto.LobbyProto

class ContactFriendItem(val userPB: LobbyProto.UserPB) : IgnoreItem() {
    val uid: String
        get() = userPB.uid

    val contactName: String
        get() = userPB.contactName

    val phoneNumber: String
        get() = userPB.phoneNumber

    /**
     * Equal only when all three fields match; hashing by uid alone stays consistent, since equal
     * items share a uid.
     */
    override fun equals(other: Any?): Boolean {
        return other is ContactFriendItem && other.uid == uid && other.contactName == contactName && other.phoneNumber == phoneNumber
    }

    override fun hashCode(): Int {
        return uid.hashCode()
    }
}
