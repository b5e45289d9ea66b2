/*
 * Describes one more-party entry whose source is a group, a contact or another user, typed 3
 * through BaseTypedItem rather than BaseListItem. sourceId, sourceName and the popup check all
 * switch on sourceType, while equality and hashing use only sourceId.
 */
package app.home.item

import com.maverick.base.database.entity.Group
import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.LobbyProto
import com.maverick.common.home.CatchUpCallManager
import com.maverick.home.entity.MorePartySourceType

class MorePartyListItem constructor(val sourceType: MorePartySourceType,var group: Group = Group(),var user: LobbyProto.UserPB = LobbyProto.UserPB.getDefaultInstance()) :BaseTypedItem(3){

    /**
     * A contact is identified by its phone number, not by its uid.
     */
    val sourceId: String get() = when(sourceType) {
        MorePartySourceType.GROUP -> group.groupId
        MorePartySourceType.CONTACT -> displayPhoneNumber
        else -> user.uid
    }

    val sourceName: String get() = when(sourceType) {
        MorePartySourceType.GROUP -> group.name
        MorePartySourceType.CONTACT -> user.contactName.ifBlank { user.nickname }
        else -> user.nickname
    }

    /**
     * Uses originalPhoneNumber and falls back to phoneNumber only when the original is blank.
     */
    val displayPhoneNumber: String
        get() {
            return user.originalPhoneNumber.ifBlank { user.phoneNumber }
        }

    /**
     * Groups ask GroupModule by group id; every other source asks CatchUpCallManager with uid,
     * phone number and name.
     */
    fun canShowGroupPopupParty(): Boolean {
        return when(sourceType) {
            MorePartySourceType.GROUP -> GroupModule.service.isGroupPopupPartyEnabled(group.groupId)
            else -> CatchUpCallManager.isCatchUpCallEnabled(user.uid, displayPhoneNumber, sourceName)
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is MorePartyListItem && other.sourceId == sourceId
    }

    override fun hashCode(): Int {
        return sourceId.hashCode()
    }
}
