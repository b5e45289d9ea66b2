/*
 * Loads the profile chat list on first open and decides whether to show the newest server page or
 * to load a window of messages around controller.targetMessageId. It starts with a status row and
 * chats stored locally before a cutoff one day back, then asks the server for up to 50 messages.
 * If that page is short or contains the target id, it renders the status row, local chats, server
 * chats and footer items on the main thread. Otherwise an IO coroutine requests the pages on both
 * sides of the target and hands the result to follow-up closures. All paging and display flags it
 * writes live on the shared controller.
 */
package com.maverick.chat.controller

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.launchIo
import com.maverick.base.kotlin_ext.launchMain
import com.maverick.lobby.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import converter.ChatConverter
import com.maverick.base.component.ApiResult
import toast.ToastHelper
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.Logger

/**
 * Wraps one controller so this routine can be used wherever a suspend () -> Unit is expected;
 * running it again repeats the server calls and overwrites the controller's flags.
 */
class ProFileActivityChatListControllerFetchToRightProfileChatOnlineInitClosure(
    private val controller: ProFileActivityChatListController
) : suspend () -> Unit {

    override suspend fun invoke() {
        // 查询未发送出去的消息记录
        var chatsUnSent: MutableList<Chat> = ArrayList()

        val chatHistoryFinal: MutableList<Chat> = mutableListOf()
        // The status row always comes first, so chatHistoryFinal is never empty when it reaches
        // the adapter.
        chatHistoryFinal.add(controller.createStatusChat())
        // 一天前
        val chatsFromDb = controller.chatRoomViewModel
            .fetchChatMessagesBefore(System.currentTimeMillis() - 86400000L).toList()
        // chatsUnSentCopy in the IO branch refers to this same list, not a copy; both ifs only
        // skip work on empty results.
        if (chatsFromDb.isNotEmpty()) {
            chatsUnSent.addAll(chatsFromDb)
        }
        if (chatsUnSent.isNotEmpty()) {
            chatHistoryFinal.addAll(chatsUnSent)
        }
        // Requests up to 50 messages with an empty anchor id and the false direction flag; 50 is
        // also the size below which a page is treated as complete.
        val result = controller.chatRoomViewModel.fetchChatMessages("", false, 50)
        when (result) {
            is ApiResult.Success -> {
                controller.mHasMoreProfileChatData = result.data.moreData
                val chatsFromServer: MutableList<Chat> = ArrayList()
                if (result.data.messagesList != null && result.data.messagesList.isNotEmpty()) {
                    // An ascending sort followed by asReversed gives largest-id-first order, e.g.
                    // ids 1, 3, 2 become 3, 2, 1; null ids sort first ascending and so end up
                    // last.
                    chatsFromServer.addAll(
                        result.data.messagesList
                            .map { ChatConverter.toChat(it, null, true) }
                            .sortedWith(MessageIdServerComparator())
                            .asReversed()
                    )
                }
                // A page under 50 items is shown directly whatever the target is, e.g. 30 chats
                // sets the flag true.
                if (chatsFromServer.size < 50) {
                    controller.mShowProfileChatListFirst = true
                } else if (!TextUtils.isEmpty(controller.targetMessageId)) {
                    controller.mShowProfileChatListFirst = false
                    chatsFromServer.forEach {
                        if ((it.messageIdServer ?: "") == controller.targetMessageId) {
                            controller.mShowProfileChatListFirst = true
                            // This only ends the current lambda call, so the scan goes on over the
                            // remaining chats; once set true, the flag stays true.
                            return@forEach
                        }
                    }
                }
                Logger.log("fetchToRightProfileChatOnlineInit()--   chatsFromServerSize = ${chatsFromServer.size}")
                // The target was not found in the newest page, so messages around it are loaded
                // instead.
                if (!controller.mShowProfileChatListFirst) {
                    val chatsUnSentCopy = chatsUnSent
                    // Stops before any background work once the view has gone.
                    if (controller.isViewDetached) return
                    launchIo(
                        {
                            var toProfileChatMessageId: String? = controller.targetMessageId
                            Logger.log("fetchToRightProfileChatOnline()--   toProfileChatMessageId = $toProfileChatMessageId")
                            val chatList: MutableList<Chat> = mutableListOf()
                            // 状态提示
                            chatList.add(
                                controller.createStatusChat()
                            )
                            // The false call fills the list kept as older and the later true call
                            // fills the list kept as newer, both anchored on the target id.
                            val result = controller.chatRoomViewModel.fetchChatMessages(toProfileChatMessageId, false, 50)
                            when (result) {
                                is ApiResult.Success -> {
                                    controller.mHasMoreProfileChatData = result.data.moreData
                                    val chatsFromServerOlder: MutableList<Chat> = ArrayList()
                                    val chatsFromServerNew: MutableList<Chat> = ArrayList()
                                    if (result.data.messagesList != null && result.data.messagesList.isNotEmpty()) {
                                        // Converted chats are ordered by ChatMessageIdComparator
                                        // and then reversed.
                                        chatsFromServerOlder.addAll(
                                            result.data.messagesList
                                                .map { ChatConverter.toChat(it, null, true) }
                                                .sortedWith(ChatMessageIdComparator())
                                                .asReversed()
                                        )
                                    }
                                    Logger.log("fetchToRightProfileChatOnline()--   chatsFromServerSize = ${chatsFromServerOlder.size}")
                                    // With nothing returned around the target, the routine falls
                                    // back to the first page: it clears unread, passes that page
                                    // to resendChats, and hands the status-only chatList, the
                                    // local chats and the first page to Closure1x2.
                                    if (chatsFromServerOlder.isEmpty()) {
                                        // 服务器无消息返回
                                        controller.chatRoomViewModel.clearChatUnread()
                                        controller.chatRoomViewModel.resendChats(chatsFromServer)
                                        launchMain(
                                            ProFileActivityChatListControllerFetchToRightProfileChatOnlineClosure1x2(
                                                controller,
                                                chatList,
                                                chatsUnSentCopy,
                                                chatsFromServer
                                            ),
                                            null
                                        )
                                        // Skips the second request entirely.
                                        return@launchIo
                                    }
                                    val result = controller.chatRoomViewModel.fetchChatMessages(toProfileChatMessageId, true, 50)
                                    when (result) {
                                        is ApiResult.Success -> {
                                            // Paging in this direction is tracked separately from
                                            // mHasMoreProfileChatData.
                                            controller.mHasRefreshProfileChatData = result.data.moreData
                                            if (result.data.messagesList != null && result.data.messagesList.isNotEmpty()) {
                                                // Any message whose messageId equals the anchor is
                                                // dropped before conversion and ordering.
                                                chatsFromServerNew.addAll(
                                                    result.data.messagesList
                                                        .filter { response -> response.messageId != toProfileChatMessageId }
                                                        .map { ChatConverter.toChat(it, null, true) }
                                                        .sortedWith(ChatMessageIdComparatorCopy())
                                                        .asReversed()
                                                )
                                            }
                                            // Counted on the raw response before filtering, e.g.
                                            // 49 messages of which one was the target still count
                                            // as short; only then are the local chats added, right
                                            // after the status row.
                                            if ((result.data.messagesList?.size ?: 0) < 50) {
                                                controller.mShowProfileChatListFirst = true
                                                chatList.addAll(chatsUnSentCopy) // 添加发送的消息记录
                                            }
                                            // Final order: status row, local chats if added, newer
                                            // page, older page, then footer items whose argument
                                            // is true when no more older data was reported.
                                            chatList.addAll(chatsFromServerNew)
                                            // 添加来自服务器的消息记录
                                            chatList.addAll(chatsFromServerOlder)
                                            chatList.addAll(
                                                controller.createChatListItems(!controller.mHasMoreProfileChatData)
                                            )
                                            controller.chatRoomViewModel.clearChatUnread()
                                            Logger.log("fetchToRightProfileChatOnline()--   hasMoreProfileChatData = ${controller.mHasMoreProfileChatData}")
                                            launchMain(
                                                ProFileActivityChatListControllerFetchToRightProfileChatOnlineClosure1x1(
                                                    controller,
                                                    chatList
                                                ),
                                                null
                                            )
                                        }
                                        is ApiResult.Failure -> {
                                            // The newer direction is treated as exhausted, and
                                            // chatList is not shown.
                                            controller.mHasRefreshProfileChatData = false
                                            launchMain(
                                                {
                                                    ToastHelper.show(
                                                        AppContextHolder.getContext(),
                                                        AppContextHolder.getContext().getString(R.string.common_net_work_error)
                                                    )
                                                    // Ends the load-more state if the refresh layout is
                                                    // still in the view.
                                                    controller.rootView?.findViewById<SmartRefreshLayout>(R.id.refreshRootUserChats)
                                                        ?.finishLoadMore()
                                                },
                                                null
                                            )
                                        }
                                    }
                                }
                                is ApiResult.Failure -> {
                                    // Neither page is displayed in this case.
                                    controller.mShowProfileChatListFirst = false
                                    ToastHelper.show(
                                        AppContextHolder.getContext(),
                                        AppContextHolder.getContext().getString(R.string.common_net_work_error)
                                    )
                                }
                            }
                        },
                        { throwable ->
                            throwable.printStackTrace()
                        }
                    )
                    // invoke returns without waiting for the IO coroutine to finish.
                    return
                }
                // Display path: server chats follow the local ones, then footer items whose
                // argument is true when the server reported no more data.
                chatHistoryFinal.addAll(chatsFromServer)
                chatHistoryFinal.addAll(
                    controller.createChatListItems(!controller.mHasMoreProfileChatData)
                )
                controller.chatRoomViewModel.clearChatUnread()
                // Clearing unread and resendChats run on the calling coroutine before the render
                // is posted to the main thread.
                controller.chatRoomViewModel.resendChats(chatsFromServer)
                Logger.log("fetchToRightProfileChatOnlineInit()--   hasMoreProfileChatData = ${controller.mHasMoreProfileChatData}")
                launchMain(
                    {
                        // Both checks cover the view having gone, or lost its list, by the time
                        // the main-thread block runs.
                        if (!controller.isViewDetached) {
                            if (controller.rootView?.findViewById<View>(R.id.rvUserChats) != null) {
                                // Always true because of the status row.
                                if (chatHistoryFinal.isNotEmpty()) {
                                    controller.chatAdapter.clear()
                                    controller.chatAdapter.addItems(chatHistoryFinal)
                                    Logger.log("fetchToRightProfileChatOnlineInit()--   chatAdapter.insertMessage")
                                }

                                // Empty tips appear only when both the server page and the local
                                // chats are empty; the status row alone does not count.
                                if (chatsFromServer.isNotEmpty()) {
                                    controller.showChatList()
                                } else if (chatsUnSent.isNotEmpty()) {
                                    controller.showChatList()
                                } else {
                                    controller.showEmptyTips()
                                }
                                controller.rootView?.findViewById<SmartRefreshLayout>(R.id.refreshRootUserChats)
                                    ?.finishLoadMore()
                                // Runs after the adapter has been refilled, using the same
                                // targetMessageId that chose this path.
                                controller.chatAdapter.scrollToPosition(
                                    controller.rootView?.findViewById<RecyclerView>(R.id.rvUserChats),
                                    controller.targetMessageId
                                )
                                Logger.log("fetchToRightProfileChatOnlineInit()--   scrollToPosition")
                            }
                        }
                    },
                    null
                )
            }
            is ApiResult.Failure -> {
                // The first request failed, so nothing is rendered and the flag is reset to false.
                controller.mShowProfileChatListFirst = false
                ToastHelper.show(
                    AppContextHolder.getContext(),
                    AppContextHolder.getContext().getString(R.string.common_net_work_error)
                )
            }
        }
    }
}
