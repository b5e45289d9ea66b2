/*
 * Loads the newest page of up to 50 profile chats from the server and builds the list shown at the
 * top of the adapter. The newest non-empty chat in the adapter gives the anchor id. Fetched chats
 * are sorted newest first behind a status chat, queued for resending, and handed to a main-thread
 * closure that updates the view. A failed fetch only clears isFetching.
 */
package com.maverick.chat.controller

import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.launchOnMain
import mapping.toChat
import com.maverick.base.component.ApiResult

class ProFileActivityChatListControllerFetchNewProfileChatsOnlineClosure(
    private val controller: ProFileActivityChatListController
) : suspend () -> Unit {

    override suspend fun invoke() {
        with(controller) {
            val chatsFromServer = ArrayList<Chat>()
            val sendingChats = ArrayList<Chat>()
            val chatListItems = ArrayList<Chat>().apply {
                add(createStatusChat())
            }
            val chatList = chatAdapter.items
            // Adapter items run newest first, so the first non-empty chat is the newest one held.
            val lastChat = chatList?.firstOrNull { !isEmptyChat(it) }
            // With no such chat the anchor is an empty string.
            var lastMsgIdServer = lastChat?.messageIdServer ?: ""
            when (val result = chatRoomViewModel.fetchChatMessages(lastMsgIdServer, true, 50)) {
                is ApiResult.Success -> {
                    isRefreshEnabled = result.data.moreData
                    if (result.data.messagesList != null) {
                        if (result.data.messagesList.isNotEmpty()) {
                            // The message already held locally is skipped
                            val chatFetch = result.data.messagesList
                                    .filter { it.messageId != lastMsgIdServer }
                                    .map { it.toChat(null, true) }
                            // Sorted ascending by messageIdServer, then reversed, so ids a, c, b
                            // end up as c, b, a.
                            val temp = chatFetch.sortedWith(compareBy { it.messageIdServer }).asReversed()
                            chatsFromServer.addAll(temp)
                        }
                    }

                    // A page shorter than the 50 requested marks the end of the data.
                    if ((result.data.messagesList?.size ?: 0) < 50) {// 已全部加载完
                        this.isInitialLoad = true
                        chatListItems.addAll(sendingChats)
                    }

                    chatListItems.addAll(chatsFromServer)
                    chatRoomViewModel.resendChats(chatsFromServer)
                    launchOnMain(
                        ProFileActivityChatListControllerFetchNewProfileChatsOnlineClosure1x1(
                            controller, chatsFromServer, chatListItems
                        ),
                        null
                    )
                }
                is ApiResult.Failure -> {
                    isFetching = false
                }
            }
        }
    }
}
