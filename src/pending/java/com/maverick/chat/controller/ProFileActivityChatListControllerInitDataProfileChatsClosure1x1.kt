/*
 * After chats load, this shows the empty tips or the chat list, flags whether the target message
 * is among them, then refills the adapter.
 */
package com.maverick.chat.controller

import android.text.TextUtils
import com.maverick.base.database.entity.Chat

class ProFileActivityChatListControllerInitDataProfileChatsClosure1x1(
    private val chats: List<Chat>,
    private val sendingChats: List<Chat>,
    private val controller: ProFileActivityChatListController,
    private val chatList: ArrayList<Chat>
) : suspend () -> Unit {
    override suspend fun invoke() {
        if (chats.isEmpty() && sendingChats.isEmpty()) {
            controller.showEmptyTips()
        } else {
            // Remember whether the target message is among the loaded chats
            if (!TextUtils.isEmpty(controller.targetMessageId)) {
                // The flag starts false and turns true only when a loaded chat's server id
                // matches; sendingChats are not searched.
                controller.isInitialLoad = false
                for (chat in chats) {
                    val messageIdServer = chat.messageIdServer.orEmpty()
                    if (messageIdServer == controller.targetMessageId) {
                        controller.isInitialLoad = true
                        break
                    }
                }
            }
            controller.showChatList()
        }
        // Runs in both branches, so the adapter gets chatList even when the empty tips show.
        controller.chatAdapter.clear()
        controller.chatAdapter.addItems(chatList)
    }
}
