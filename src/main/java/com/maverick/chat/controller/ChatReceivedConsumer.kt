/*
 * Applies incoming chat message events to the open chat room's list through the list controller.
 * Events for other chats are dropped, and the action code decides whether the message is appended,
 * updated, removed or removed as an online message. For a new message it decides on vibration and
 * a read receipt, updates the other side's read mark in private chats, appends the message, then
 * may scroll toward it at a speed set by distance.
 */
package com.maverick.chat.controller

import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.AppForegroundTracker
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.util.VibratorUtil
import com.maverick.chat.ext.removeCachedUser
import com.maverick.lobby.R
import app.event.AtMessageEvent
import io.reactivex.functions.Consumer

class ChatReceivedConsumer(
    val listController: ChatRoomListController
) : Consumer<AtMessageEvent> {

    override fun accept(atMessageEvent: AtMessageEvent) {
        listController.apply {
            LogUtil.d("ChatRoomListController", "onChatReceived()--   " + atMessageEvent.chat.chatId)
            val chat = atMessageEvent.chat
            // Only events for the chat that is currently open are handled
            if (viewModel.chatIdInfo.chatId == chat.chatId) {
                when (atMessageEvent.action) {
                    0 -> {
                        // Compares the sender with the signed-in user; the user's own messages
                        // never vibrate or send read receipts.
                        val fromOtherUser = chat.fromUserId != UserManager.getCurrentUser().uid
                        val visible = fragment.isVisible
                        // Party state system messages count as normal messages here, so they can
                        // still scroll the list.
                        val isSystemMessage = chat.isSystemMessage() && !chat.isPartyStateSystemMessage()
                        if (fromOtherUser) {
                            // Private chats vibrate whenever the fragment is visible; group chats
                            // also need the message to arrive via MQTT, and a null group or mute
                            // value still vibrates.
                            val shouldVibrate = if (viewModel.isPrivateChat()) {
                                visible
                            } else if (viewModel.isGroupChat() && atMessageEvent.fromMqtt && visible) {
                                // Muted groups don't vibrate
                                viewModel.groupLiveData?.value?.mute != true
                            } else {
                                false
                            }
                            if (shouldVibrate) {
                                VibratorUtil.vibrate(60L)
                            }
                            // A read request goes out only for live MQTT messages while the app is
                            // in the foreground and the chat room fragment is showing.
                            if (atMessageEvent.fromMqtt && !AppForegroundTracker.isInBackground && isInChatRoomFragment()) {
                                viewModel.sendReadChatRequest()
                            }
                        }
                        // Messages from others only auto-scroll when the list is already at the bottom
                        val shouldScroll = if (visible && !isSystemMessage) {
                            // Example: another user's message with last visible item 18 and last
                            // real chat at 20 gives 18 < 20, so no scroll; own messages always
                            // scroll when visible and not system messages.
                            !(fromOtherUser && chatLayoutManager.findLastVisibleItemPosition() < getChatAdapter().lastRealChatPosition)
                        } else {
                            false
                        }
                        if (fromOtherUser && viewModel.isPrivateChat()) {
                            // A message from the other side means they have read everything
                            // before it.
                            getChatAdapter().updateFellowLatestReadMessageId(chat.messageIdServer ?: "")
                        }
                        // The message is appended after the scroll decision, so that decision used
                        // the positions from before it was added.
                        getChatAdapter().appendMessage(chat)
                        LogUtil.d(
                            "ChatRoomListController",
                            "insertNewChatForOnChatReceived()---   shouldScroll = $shouldScroll $isSystemMessage"
                        )
                        if (shouldScroll) {
                            runCatching {
                                // Distance is measured after appending: 10 items away scrolls at
                                // 50f, 20 at 25f, and 31 or more jumps straight to the last item.
                                val scrollCount = Math.abs(
                                    chatLayoutManager.findLastVisibleItemPosition() - getChatAdapter().lastRealChatPosition
                                )
                                LogUtil.d(
                                    "ChatRoomListController",
                                    "insertNewChatForOnChatReceived()---   scrollCount = $scrollCount"
                                )
                                if (scrollCount <= 15) {
                                    getChatAdapter().scrollToLastRealChatPosition(
                                        rootView?.findViewById<RecyclerView>(R.id.rvUserChats)!!, 50f
                                    )
                                } else if (scrollCount <= 30) {
                                    getChatAdapter().scrollToLastRealChatPosition(
                                        rootView?.findViewById<RecyclerView>(R.id.rvUserChats)!!, 25f
                                    )
                                } else {
                                    getChatAdapter().scrollToLastItem(
                                        rootView?.findViewById<RecyclerView>(R.id.rvUserChats)!!
                                    )
                                }
                            }.onFailure {
                                // Any exception in the graded scroll falls back to a direct jump
                                // to the last item.
                                getChatAdapter().scrollToLastItem(
                                    rootView?.findViewById<RecyclerView>(R.id.rvUserChats)!!
                                )
                            }
                        }
                        if (fromOtherUser && viewModel.isGroupChat()) {
                            // Only group chats pass the sender id to removeCachedUser, and
                            // fromUserId is asserted non-null here.
                            fragment.removeCachedUser(chat.fromUserId!!)
                        }
                    }
                    // Actions 1 to 3 update or remove the message whatever the visibility; any
                    // other action code is ignored.
                    1 -> getChatAdapter().updateMessage(atMessageEvent.chat)
                    2 -> getChatAdapter().removeMessage(atMessageEvent.chat)
                    3 -> getChatAdapter().removeOnlineMessage(atMessageEvent.chat)
                }
            }
        }
    }
}
