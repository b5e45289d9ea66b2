package spam

import com.maverick.base.entity.ChatSentInfo

/**
 * Keeps the user from flooding a group chat: the same text may be sent to a group at most
 * [MAX_SAME_TEXT] times within [WINDOW_MS], and no more than [MAX_MESSAGES] messages in that
 * window overall.
 */
object GroupChatSpamManager {

    private const val WINDOW_MS = 60_000L
    private const val MAX_SAME_TEXT = 3
    private const val MAX_MESSAGES = 10

    private val sent = ArrayList<ChatSentInfo>()

    @Synchronized
    fun canSendMsg(groupId: String, msgContent: String): Boolean {
        val now = System.currentTimeMillis()
        sent.removeAll { now - it.sentTime > WINDOW_MS }
        val inGroup = sent.filter { it.groupId == groupId }
        if (inGroup.size >= MAX_MESSAGES) return false
        return inGroup.count { it.msgContent == msgContent } < MAX_SAME_TEXT
    }

    /** Records a message that was let through. */
    @Synchronized
    fun saveToCache(info: ChatSentInfo) {
        sent.add(info)
    }
}
