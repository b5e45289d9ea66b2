package report

import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.util.chat.ChatType

/**
 * Names the relationship with the receiver of a private chat message for the send reports:
 * 1 follower, 2 followed by me, 3 friend, anything else a stranger.
 */
object RelationshipReporter {

    fun relationshipOf(userId: String): String {
        return when (AppUserManager.getUserById(userId, false).relationship) {
            1 -> "ToMyFollower"
            2 -> "ToWhoIFollow"
            3 -> "ToFriend"
            else -> "ToStranger"
        }
    }

    /**
     * Calls [report] with the relationship and the receiver id; only private chats are
     * reported.
     */
    fun report(receiverId: String, chatType: Int, report: (String, String) -> Unit) {
        if (chatType != ChatType.PRIVATE_CHAT.ordinal) return
        report(relationshipOf(receiverId), receiverId)
    }
}
