/*
 * Events whose chat id differs from the current room's chat id are ignored; the id comes from the
 * remote client room while in one, else from the room manager. Knock apply and knock confirm
 * messages live in chatDelegate.itemsByKey, keyed by the event key. Other messages are matched by
 * messageIdClient in chatDelegate.items and appended or updated in place. Afterwards listeners get
 * onMuteAllChanged and the unread count may rise. A delete removes the first matching message item
 * and triggers onRoomReset. Any type other than 0, 1 or 2 does nothing.
 */
package com.maverick.room.manager

import android.net.Uri
import android.text.TextUtils
import app.chat.format.ChatUtil
import app.chat.toUserPb
import app.event.AtMessageEvent
import app.lobby.event.PlayRoomAudioEffectEvent
import app.roomitem.ChatItem
import app.roomitem.ChatMessageItem
import app.roomitem.GameItem
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.room.IRoomProvider
import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.MessageType
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.UserManager
import com.maverick.base.util.chat.ChatType
import com.maverick.base.util.login.LoginUtil
import io.reactivex.functions.Consumer

// Applies add/update (0, 1) and delete (2) chat events of the current room to the room chat item list
class RoomChatEventConsumer(private val roomManager: RoomManagerImpl) : Consumer<Any> {
    override fun accept(data: Any) {
        data as AtMessageEvent
        val chatDelegate = roomManager.chatDelegate
        // The room-chat id is rebuilt for every event, so switching between a remote and a local
        // room changes which chat passes without resubscribing.
        if (data.getChatId() == ChatUtil.buildChatIdByType(ChatType.ROOM_CHAT, if (RoomModule.getService().isInRemoteClientRoom()) RemoteClientRoomManager.room.roomId else chatDelegate.roomManager.roomId)) {
            when (data.type) {
                0, 1 -> {
                    val chat = data.chat
                    val chatPb = data.chatPb
                    // Sender id falls back from fromUserId to fromUser.uid and then to an empty
                    // string; isCurrentUser receives the empty string when both are null.
                    val fromUserId = chat.fromUserId ?: chat.fromUser?.uid ?: ""
                    val fromMyself = LoginUtil.isCurrentUser(fromUserId)
                    var userPB = chatPb.fromUser
                    // If the protobuf sender lacks a nickname or photo, the whole user is swapped
                    // for chat.fromUser or an empty default, even if that is also incomplete.
                    if (TextUtils.isEmpty(userPB.nickname) || TextUtils.isEmpty(userPB.profilePhoto)) {
                        userPB = chat.fromUser ?: LobbyProto.UserPB.getDefaultInstance()
                    }

                    // Only the current user's own messages get a final fallback to the logged-in
                    // profile; other senders may keep blank fields.
                    if (fromMyself && (TextUtils.isEmpty(userPB.nickname) || TextUtils.isEmpty(userPB.profilePhoto))) {
                        userPB = toUserPb(UserManager.getCurrentUser())
                    }

                    if (chatPb.typeValue == MessageType.MESSAGE_TYPE_KNOCK_APPLY.value || chatPb.typeValue == MessageType.MESSAGE_TYPE_KNOCK_APPLY_CONFIRM.value) {
                        val message = data.chat
                        val chatPB = data.chatPb
                        // Looking the item up by event key makes repeated knock events for one key
                        // modify a single ChatItem instead of appending duplicates.
                        val existingKnockItem = chatDelegate.itemsByKey[data.getKey()]
                        if (chatPB.typeValue == MessageType.MESSAGE_TYPE_KNOCK_APPLY.value) {
                            if (existingKnockItem == null) {
                                // A new apply item is registered in both items and itemsByKey; a
                                // later confirm with the same key then finds it.
                                val knockItem = ChatItem(message, true)
                                chatDelegate.items.add(knockItem)
                                chatDelegate.itemsByKey[data.getKey()] = knockItem
                            } else {
                                // A repeated apply replaces the chat and resets the item to
                                // selected and not highlighted.
                                existingKnockItem.chat = message
                                existingKnockItem.selected = true
                                existingKnockItem.highlighted = false
                            }

                            // The knock sound is posted for every apply event, new or repeated,
                            // but never for a confirm.
                            val uri: Uri = IRoomProvider.sfxKnockUri
                            RxBus.getInstance().post(PlayRoomAudioEffectEvent(uri))
                        } else if (chatPB.typeValue == MessageType.MESSAGE_TYPE_KNOCK_APPLY_CONFIRM.value) {
                            // A confirm with no earlier apply item still creates one, marked
                            // highlighted, so a missed apply leaves no gap.
                            if (existingKnockItem == null) {
                                val knockItem = ChatItem(message, highlighted = true)
                                chatDelegate.items.add(knockItem)
                                chatDelegate.itemsByKey[data.getKey()] = knockItem
                            } else {
                                // An existing item switches from selected to highlighted; its chat
                                // is kept, not replaced by the confirm message.
                                existingKnockItem.selected = false
                                existingKnockItem.highlighted = true
                            }
                        }
                    } else {
                        var isAdd = true
                        var insertPos = -1
                        // Linear scan for the first ChatMessageItem with the same messageIdClient;
                        // items of other classes are skipped, and only the first match is used.
                        for ((index, item) in chatDelegate.items.withIndex()) {
                            if (item is ChatMessageItem && item.chat.messageIdClient == chat.messageIdClient) {
                                insertPos = index
                                break
                            }
                        }

                        // insertPos of -1 means no match, so the message is appended; any index
                        // from 0 up means an in-place update at that position.
                        if (insertPos < 0) {
                            isAdd = true
                        } else {
                            isAdd = false
                        }
                        if (isAdd) {
                            // For a room-update message, a GameItem with the current game type and
                            // name goes in first and the new-message count is cleared, then the
                            // message follows it.
                            if (chat.messageType == MessageType.MESSAGE_TYPE_ROOM_UPDATE.value) {
                                chatDelegate.items.add(GameItem(chatDelegate.roomManager.gameType, chatDelegate.roomManager.gameName))
                                chatDelegate.cleanNewMsgCount()
                            }

                            val messageItem = ChatMessageItem(userPB, chat, chatPb)
                            chatDelegate.items.add(messageItem)
                        } else {
                            // Local image and video paths, and positive sizes, are copied from the
                            // stored chat onto the incoming one; an update without them keeps the
                            // stored values.
                            val existItem = chatDelegate.items[insertPos] as ChatMessageItem
                            val chat0 = existItem.chat
                            if (!TextUtils.isEmpty(chat0.imageLocal)) {
                                chat.imageLocal = chat0.imageLocal
                            }
                            if (!TextUtils.isEmpty(chat0.videoLocal)) {
                                chat.videoLocal = chat0.videoLocal
                            }
                            if (chat0.widthLocal > 0) {
                                chat.widthLocal = chat0.widthLocal
                            }
                            if (chat0.heightLocal > 0) {
                                chat.heightLocal = chat0.heightLocal
                            }
                            (chatDelegate.items[insertPos] as ChatMessageItem).user = userPB
                            (chatDelegate.items[insertPos] as ChatMessageItem).chat = chat
                            (chatDelegate.items[insertPos] as ChatMessageItem).chatPb = chatPb
                        }
                    }

                    // isKnock is recomputed here so both branches below see the same value.
                    val isKnock = chatPb.typeValue == MessageType.MESSAGE_TYPE_KNOCK_APPLY.value
                        || chatPb.typeValue == MessageType.MESSAGE_TYPE_KNOCK_APPLY_CONFIRM.value
                    // Non-knock messages notify listeners here and knock messages below, so each
                    // listener gets onMuteAllChanged exactly once per event.
                    if (!isKnock) chatDelegate.roomManager.listeners.forEach {
                        it.onMuteAllChanged(fromMyself)
                    }

                    // The count rises only for others' non-knock messages, whether added or
                    // updated; for example, newMsgCount 3 becomes 4.
                    if (!fromMyself && !isKnock) {
                        chatDelegate.updateNewMsgCount(chatDelegate.newMsgCount + 1)
                    }

                    // Knock messages notify listeners and bump the unread count here, once, for
                    // any sender.
                    if (isKnock) {
                        chatDelegate.roomManager.listeners.forEach {
                            it.onMuteAllChanged(fromMyself)
                        }
                        chatDelegate.updateNewMsgCount(chatDelegate.newMsgCount + 1)
                    }

                }

                2 -> {
                    // Delete events match by messageIdClient only; knock items, which are not
                    // ChatMessageItem, are never removed here.
                    var deletePos = -1
                    val chat = data.chat
                    for ((index, item) in chatDelegate.items.withIndex()) {
                        if (item is ChatMessageItem && item.chat.messageIdClient == chat.messageIdClient) {
                            deletePos = index
                            break
                        }
                    }

                    // Listeners get onRoomReset only when an item was actually removed; an
                    // unmatched delete changes nothing.
                    if (deletePos >= 0 && deletePos < chatDelegate.items.size) {
                        chatDelegate.items.removeAt(deletePos)
                        chatDelegate.roomManager.listeners.forEach {
                            it.onRoomReset()
                        }
                    }
                }
            }
        }
    }
}
