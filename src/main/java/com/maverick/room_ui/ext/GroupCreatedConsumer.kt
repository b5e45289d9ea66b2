/*
 * Reacts to a group-creation event raised as a room ends. A private chat opens on the chat tab;
 * any other chat becomes a group-created notice posted on the RxBus. The summary fragment supplies
 * navigation and string resources for both branches.
 */
package com.maverick.room_ui.ext

import app.event.GroupCreatedEvent
import app.chat.format.ChatUtil
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.event.CreateGroupBeforeRoomEndEvent
import com.maverick.base.event.SwitchTabEvent
import com.maverick.base.modules.ChatModule
import com.maverick.base.modules.main.MainTab
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.chat.ChatType
import com.maverick.lobby.R
import com.maverick.room_ui.fragment.RoomSummaryFragment
import io.reactivex.functions.Consumer

/**
 * Handles a [CreateGroupBeforeRoomEndEvent]: a private chat is opened in the chat tab,
 * otherwise a group-created notice is posted.
 */
class GroupCreatedConsumer(
    private val summaryFragment: RoomSummaryFragment
) : Consumer<CreateGroupBeforeRoomEndEvent> {
    override fun accept(t: CreateGroupBeforeRoomEndEvent) {
        if (t.isPrivateChat) {
            // The summary screen is left before the chat room opens, and the switch to the chat
            // tab is posted last.
            summaryFragment.navigateUp()
            ChatModule.getService().launchChatRoom(ChatEntity(
                ChatUtil.buildChatId(ChatType.PRIVATE_CHAT.ordinal, t.openChatId)))
            RxBus.getInstance().post(SwitchTabEvent(MainTab.Chat))
        } else {
            // A null group and a null profile picture both give an empty image URL rather than
            // null.
            val imageUrl = t.group?.profilePic ?: ""
            RxBus.getInstance().post(GroupCreatedEvent(t.openChatId, t.notificationTitle,
                summaryFragment.resources.getString(R.string.group_created_toast_text), imageUrl))
        }
    }
}
