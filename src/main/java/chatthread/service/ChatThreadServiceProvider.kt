/*
 * Serves as the chat-thread module's service provider and answers other modules' questions about a
 * chat id from the ChatThreadManager singleton. The group-content, private-content and party-time
 * lookups go through getChatThreadByChatId, and each has a fixed empty or zero answer when no
 * thread exists. The unread check reads the thread map directly.
 */
package chatthread.service

import android.content.Context

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.entity.chat.GroupChatLastMsg
import com.maverick.base.entity.chat.PrivateChatLastMsg
import com.maverick.base.modules.chatthread.ChatThreadAction
import com.maverick.base.modules.chatthread.IChatThreadProvider
import com.maverick.chatthread.fragment.ChatThreadListFragment
import com.maverick.chatthread.manager.ChatThreadManager

import app.chat.format.ChatUtil

@Route(path = "/chat_thread/service")
class ChatThreadServiceProvider : IChatThreadProvider {

    override fun init(context: Context?) {}

    override fun getChatThreadListFragment(): Fragment {
        return ChatThreadListFragment()
    }

    override fun getChatThreadAction(): ChatThreadAction {
        // The manager object itself is returned as the action interface, so callers share its
        // state rather than getting a new instance.
        return ChatThreadManager
    }

    override fun getLatestPartyStartTimeByChatId(chatId: String): Int {
        val chatThread = ChatThreadManager.getChatThreadByChatId(chatId)
        // Returns the thread's lastSendAt converted with toInt(), or 0 when the chat id has no
        // thread.
        return if (chatThread != null) {
            chatThread!!.lastSendAt.toInt()
        } else {
            0
        }
    }

    /**
     * A chat id with no known thread has no last message: empty, read texts.
     */
    override fun getGroupChatLatestContent(chatId: String): GroupChatLastMsg {
        val chatThread = ChatThreadManager.getChatThreadByChatId(chatId)
            ?: return GroupChatLastMsg("", "", "", false, true)
        return ChatUtil.buildGroupLastMsg(chatThread)
    }

    override fun getPrivateChatLatestContent(chatId: String): PrivateChatLastMsg {
        val chatThread = ChatThreadManager.getChatThreadByChatId(chatId)
            ?: return PrivateChatLastMsg("", false, "")
        return ChatUtil.buildPrivateLastMsg(chatThread)
    }

    override fun isChatThreadUnread(chatId: String): Boolean {
        // A missing map entry yields false, so unknown chat ids count as read.
        return ChatThreadManager.getChatThreadMap().get(chatId)?.hasUnread ?: false
    }

}
