/*
 * Deletes a chat thread locally and queues a matching server action, run as a suspend block that
 * receives a coroutine scope. For a group thread, it first asks the group service whether the
 * current user owns the room parsed from the chat id. It then deletes the local thread and queues
 * DeleteGroupChat for an owner or LeaveGroupChat otherwise. For a private thread, it deletes the
 * thread and queues DeleteChat. Any other ChatThread subtype is left untouched, and nothing is
 * queued for it.
 */
package com.maverick.chatthread.manager

import app.chat.format.ChatUtil
import com.maverick.base.database.entity.FutureActionType
import com.maverick.base.manager.chat.ChatThread
import com.maverick.base.manager.chat.GroupChatThread
import com.maverick.base.manager.chat.PrivateChatThread
import com.maverick.base.modules.GroupModule
import com.maverick.base.util.AccountManager
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.CoroutineScope

internal class ChatThreadManagerDeleteChatClosure2(
    private val chatThread: ChatThread
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        LogUtil.info(ChatThreadManager.TAG, "deleteChat()---   come in")
        val chatId = chatThread.chatId
        if (chatThread is GroupChatThread) {
            val groupId = ChatUtil.parseChatId(chatId).roomId
            // Ownership is checked before the local delete, using the room id from the parsed chat
            // id and the current user's uid.
            val isGroupOwner =
                if (GroupModule.service.isGroupOwner(
                        groupId,
                        AccountManager.currentUser().uid
                    )
                ) {
                    true
                } else {
                    false
                }
            ChatThreadManager.deleteChatThread(chatThread)
            if (isGroupOwner) {
                // Each queued action carries only the chat id, under the key "chatId".
                ChatThreadHttpActionManager.insertFutureAction(
                    FutureActionType.DeleteGroupChat.name,
                    mapOf("chatId" to chatId)
                )
            } else {
                ChatThreadHttpActionManager.insertFutureAction(
                    FutureActionType.LeaveGroupChat.name,
                    mapOf("chatId" to chatId)
                )
            }

            return
        }
        if (chatThread is PrivateChatThread) {
            ChatThreadManager.deleteChatThread(chatThread)
            ChatThreadHttpActionManager.insertFutureAction(
                FutureActionType.DeleteChat.name,
                mapOf("chatId" to chatId)
            )
            return
        }
    }
}
