/*
 * Builds the first screen of a chat list from two sources. It starts with a status item, adds the
 * stored chats that the view model returns for a cutoff 24 hours back, and then adds up to 50 of
 * the newest messages fetched from the server. After that it appends the closing list items,
 * clears unread state and resends the fetched chats. It then passes the combined list to a
 * follow-up closure for rendering. A failed fetch ends the run early, so nothing is handed on.
 */
package com.maverick.chat.controller

import com.maverick.base.component.ApiResult
import com.maverick.base.util.AppContextHolder
import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.launchCoroutine
import java.util.concurrent.atomic.AtomicReference
import mapper.toChat
import toast.ToastHelper

/**
 * ProFileActivityChatListControllerFetchProfileChatsOnlineInitClosure
 * @description 初始加载（本地一天内的消息+服务器最新的消息）
 */
class ProFileActivityChatListControllerFetchProfileChatsOnlineInitClosure(
    private val controller: ProFileActivityChatListController
) : suspend () -> Unit {

    override suspend fun invoke() {
        // The reference starts out holding an empty list, so the get()!! calls below never hit
        // null, even when no stored chats come back.
        val chatsFromDiskOfOneDayAgo = AtomicReference<List<Chat>?>()
        chatsFromDiskOfOneDayAgo.set(mutableListOf())
        val chatsTemp = mutableListOf<Chat>()
        chatsTemp.add(controller.createStatusChat())
        // 24*60*60*1000 is 86,400,000, which fits in an Int before it is widened to Long by the
        // subtraction from currentTimeMillis.
        val chatsFromDisk = controller.chatRoomViewModel.getChatMessagesBefore(System.currentTimeMillis() - 24 * 60 * 60 * 1000).toList()
        if (chatsFromDisk.isNotEmpty()) {
            chatsFromDiskOfOneDayAgo.set(chatsFromDisk)
        }
        if (chatsFromDiskOfOneDayAgo.get()!!.isNotEmpty()) {
            chatsTemp.addAll(chatsFromDiskOfOneDayAgo.get()!!)
        }

        // An empty endMsgIdServer together with pageSize 50 asks for the newest page of messages.
        // needDiff is turned off for this call.
        val result = controller.chatRoomViewModel.fetchChatMessages(
            endMsgIdServer = "",
            needDiff = false,
            pageSize = 50
        )

        val chatsFetchOnline = mutableListOf<Chat>()
        when (result) {
            is ApiResult.Success -> {
                // The server's moreData flag is stored on the controller, and it also picks which
                // closing list items are appended below.
                controller.isLoadMoreEnabled = result.data.moreData
                val messagesList = result.data.messagesList
                if (messagesList != null && messagesList.isNotEmpty()) {
                    // The server messages are converted to online chats and sorted by message id
                    // before they join chatsTemp.
                    chatsFetchOnline.addAll(
                        messagesList.map { toChat(it, scope = null, online = true) }
                            .sortedWith(ChatMessageIdComparator())
                            .toMutableList()
                    )
                }

                chatsTemp.addAll(chatsFetchOnline)
                // When more data exists, the items are built with false; otherwise they are built
                // with true.
                if (controller.isLoadMoreEnabled){
                    chatsTemp.addAll(controller.createChatListItems(false))
                }else{
                    chatsTemp.addAll(controller.createChatListItems(true))
                }


                controller.chatRoomViewModel.clearChatUnread()

                // Only the chats fetched from the server are resent here; the stored chats are
                // left out.
                controller.chatRoomViewModel.resendChats(messages = chatsFetchOnline)
            }

            is ApiResult.Failure -> {
                // A startModeOfChat of 0 makes the failure silent, with no toast.
                if (controller.startModeOfChat != 0) {
                    ToastHelper.showToast(
                        AppContextHolder.appContext,
                        AppContextHolder.appContext.getString(com.maverick.lobby.R.string.common_net_work_error)
                    )
                }
                // Returning here skips the launch below, so no list is handed over for display.
                return
            }

            else -> return
        }

        // Rendering moves to a separate coroutine that receives the full list and both of its
        // source lists.
        launchCoroutine(
            ProFileActivityChatListControllerFetchProfileChatsOnlineInitClosure1x1(
                controller,
                chatsTemp,
                chatsFetchOnline,
                chatsFromDiskOfOneDayAgo
            ),
            null
        )
    }
}
