/*
 * Exposes the chat-thread module through ARouter. It supplies the thread list Fragment, the
 * ChatThreadAction instance, and per-chat queries for the latest message, party start time and
 * unread state.
 */
package com.maverick.base.modules.chatthread

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider
import com.maverick.base.entity.chat.GroupChatLastMsg
import com.maverick.base.entity.chat.PrivateChatLastMsg

interface IChatThreadProvider : IProvider {
    companion object {
        const val CHAT_THREAD_SERVICE = "/chat_thread/service"
    }

    /**
     * 作用： 获取ChatThreadListFragment实例
     */
    fun getChatThreadListFragment(): Fragment

    /**
     * 作用： 获取ChatThreadAction 接口实例
     */
    fun getChatThreadAction() : ChatThreadAction

    fun getGroupChatLatestContent(chatId: String) : GroupChatLastMsg
    /**
     * The start time comes back as an Int. Its unit is left to the implementation.
     */
    fun getLatestPartyStartTimeByChatId(  chatId: String):Int
    fun getPrivateChatLatestContent(chatId: String): PrivateChatLastMsg
    fun isChatThreadUnread(chatId:String):Boolean
}
