/*
 * Copies a stored phone-book contact into a newly built UserPB proto.
 */
package app.chat

import com.maverick.base.database.entity.PhoneBookUser
import com.maverick.base.proto.LobbyProto

/**
 * The static annotation lets Java code call the converter without going through the object
 * instance.
 */
object PhoneBookUserConverter {
    @JvmStatic
    fun toUserPB(user: PhoneBookUser): LobbyProto.UserPB =
        LobbyProto.UserPB.newBuilder().apply {
            uid = user.uid
            username = user.username
            nickname = user.nickname
            profilePhoto = user.profilePhoto
            phoneNumber = user.phoneNumber
            // The entity's relationship value is converted to Long for the proto field.
            relationship = user.relationship.toLong()
            originalPhoneNumber = user.originalPhoneNumber
            contactName = user.contactName
            recommendReason = user.recommendReason
            recommendReasonType = user.recommendReasonType
        }.build()
}
