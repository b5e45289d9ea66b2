/*
 * Lobby item wrapping a contact's user proto, exposing its contact name, phone number and
 * recommend reason.
 */
package app.roomitem

import com.maverick.base.proto.LobbyProto.UserPB

class ContactUserInfo(val user: UserPB) : LobbyItem() {
    fun getContactName(): String = user.contactName
    fun getPhoneNumber(): String = user.phoneNumber
    fun getRecommendReason(): String = user.recommendReason
}
