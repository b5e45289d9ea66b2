package app.jump

import android.content.Context
import app.chat.format.ChatUtil
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.modules.ChatModule
import com.maverick.base.util.LogUtil
import com.maverick.base.util.chat.ChatType

/**
 * Opens the direct message with the user [roomId] (the id the notification was about); the push
 * time goes with it so the chat knows which push it was opened from.
 */
class LaunchDmTask(
    private val context: Context,
    private val roomId: String?,
    private val sourceType: String?,
    private val pushType: String?,
    private val activityType: String?,
    private val eventTime: Long
) : Runnable {

    override fun run() {
        val userId = roomId ?: return
        LogUtil.info(
            "PageJumpDelegate",
            "launchDm()---   userId = $userId  source = $sourceType  push = $pushType  activity = $activityType  context = $context"
        )
        val entity = ChatEntity(ChatUtil.buildChatIdByType(ChatType.PRIVATE_CHAT, userId))
        entity.receivePushTime = eventTime
        ChatModule.service.launchDm(entity)
    }
}
