/*
 * Binds a group entry of the home list to a row showing the group's name, avatar, latest chat
 * message, online count or party status and a call badge, and wires its two tap targets. bind
 * stores the item in data, which isPartyStarted and both click listeners read later, so bind must
 * run before any tap or party check. Each listener ignores taps that come too soon after the last
 * accepted one and calls back into MorePartyActionListener. The card joins a pop-up party room or
 * the offline group room. The inner view sends an invite for the group chat.
 */
package com.maverick.home.adapter.viewholder

import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.modules.ChatThreadModule
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.group.PopupPartyState
import com.maverick.base.util.chat.ChatType
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.chat.controller.GlideOptionsFactory
import com.maverick.home.listeners.MorePartyActionListener
import com.maverick.home.manager.HomeFriendsStateManager
import com.maverick.lobby.R
import app.chat.format.ChatUtil
import app.home.binding.HomeOfflineGroupRoomBinding
import app.home.item.GroupRecentListItem

class GroupChatViewHolder(
    parent: ViewGroup,
    val clickListener: MorePartyActionListener,
    val context: Context = parent.context,
    val viewBinding: HomeOfflineGroupRoomBinding =
        HomeOfflineGroupRoomBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) : BaseViewHolder(viewBinding.root) {

    /**
     * Replaced on every bind and read through the holder by both listeners, so taps always act on
     * the item most recently bound to this recycled row.
     */
    lateinit var data: GroupRecentListItem

    init {
        // Listeners are attached once per holder rather than on each bind, and both use a 500 ms
        // debounce window.
        viewBinding.root.setOnClickListener(
            CardClickListener(viewBinding.root, delayMillis = 500L, holder = this)
            )

        viewBinding.viewGroupChatClick.setOnClickListener(
            PartyClickListener(viewBinding.viewGroupChatClick, delayMillis = 500L, holder = this)
        )
    }

    fun bind(data: GroupRecentListItem, position: Int) {
        super.bindTo(position)
        this.data = data
        val groupChatType = ChatType.GROUP_CHAT
        val chatId = ChatUtil.buildChatIdByType(groupChatType, data.groupId)
        viewBinding.apply {
            textGroupRoomName.text = data.group.name

            groupOnlineNumTv.text = context.getFormattedString(R.string.group_online, data.group.memberOnlineCount.toString())

            // A started party replaces the count text with the happening message, and the
            // visibility step below then forces that label to show.
            if (isPartyStarted()) {
                groupOnlineNumTv.text = context.getString(R.string.popup_party_message_happening)
            }

            // Appends size and quality query parameters to the picture URL and shows the default
            // avatar while loading and on error.
            GlideUtils.with(itemView)
                .load("${data.group.profilePic}?d=200x200&q=80")
                .apply(GlideOptionsFactory.placeholderOptions(R.drawable.default_user_avatar).error(R.drawable.default_user_avatar))
                .into(groupAvatarIv)

            viewChatMsg.update(chatId, groupChatType)

            viewExtraCallBadge.setData(containExtra = GroupModule.service.isGroupPopupPartyEnabledButNotMute(data.groupId))
        }

        val chatThreadId = ChatUtil.buildChatIdByType(ChatType.GROUP_CHAT, this.data.groupId)
        viewBinding.apply {
            // Both views start hidden so a recycled row does not keep the visibility of its
            // previous item.
            imageOnlineFlag.setVisible(false)
            groupOnlineNumTv.setVisible(false)
            // This is one fewer than memberOnlineCount, floored at zero: 5 gives 4, 1 gives 0, and
            // 0 gives 0 rather than -1.
            val onlineCount = this@GroupChatViewHolder.data.group.memberOnlineCount.let {
                val t = it - 1
                if (t < 0) {
                    0
                } else {
                    t
                }
            }
            // An unread thread shows at most the online dot, never the count label. A read thread
            // shows both only when onlineCount is positive: 3 shows dot and label, 0 shows
            // neither.
            if (ChatThreadModule.service.isChatThreadUnread(chatThreadId)) {
                imageOnlineFlag.setVisible(onlineCount > 0)
            } else if (onlineCount > 0) {
                groupOnlineNumTv.setVisible(true)
                imageOnlineFlag.setVisible(true)
            }

            // This runs last so a started party shows its label even when the unread state or a
            // zero count hid it above.
            if (isPartyStarted()) {
                groupOnlineNumTv.setVisible(true)
            }

        }
    }

    /**
     * The service returns the state as an Int, which is compared with START's ordinal. It reads
     * data, so it needs a prior bind.
     */
    fun isPartyStarted(): Boolean {
        return GroupModule.service.getPartyStateByGroupId(data.groupId) == PopupPartyState.START.ordinal
    }

    /**
     * Handles taps on the whole card. trackBefore vibrates before the debounce check and
     * trackAfter only after a tap is accepted; both are off by default.
     */
    class CardClickListener(
        private val view: View,
        private val delayMillis: Long,
        private val holder: GroupChatViewHolder,
        private val trackBefore: Boolean = false,
        private val trackAfter: Boolean = false
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            ClickLogUtil.logClick(v, "it.toString()", "APP_CLICK_TAG")
            if (trackBefore) {
                vibrate()
            }

            val uptimeMillis = SystemClock.uptimeMillis()
            // Repeated clicks within delayMillis are ignored, checkable views always pass
            if (ClickTimeTracker.elapsedSinceLastClick(view, uptimeMillis) > delayMillis || view is Checkable) {
                // Only taps that pass the check record a new time.
                view.setLastClickTime(uptimeMillis)
                if (trackAfter) {
                    vibrate()
                }

                // During a started party the card joins the group's pop-up party room, when the
                // home state knows it; otherwise it opens the group room like any other card.
                val partyRoomId = HomeFriendsStateManager.roomsByGroup[holder.data.groupId]
                    ?.firstOrNull { it.isPopUpPartyRoom }?.roomId
                // A group missing from roomsByGroup, or one with no flagged room, leaves
                // partyRoomId null; with several flagged rooms the first in the list is used. The
                // early return keeps the offline-room call from also firing.
                if (holder.isPartyStarted() && holder.data.groupId.isNotBlank() && !partyRoomId.isNullOrBlank()) {
                    holder.clickListener.onJoinPopUpPartyGroupRoom(partyRoomId)
                    return
                }

                holder.clickListener.onJoinOfflineGroupRoom(holder.data)
            }
        }
    }
    /**
     * Handles the inner group-chat view with the same debounce as the card, but it always invites
     * to the group chat, whatever the party state.
     */
    class PartyClickListener(
        private val view: View,
        private val delayMillis: Long,
        private val holder: GroupChatViewHolder,
        private val trackBefore: Boolean = false,
        private val trackAfter: Boolean = false
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            ClickLogUtil.logClick(v, "it.toString()", "APP_CLICK_TAG")
            if (trackBefore) {
                vibrate()
            }

            val uptimeMillis = SystemClock.uptimeMillis()
            // Repeated clicks within delayMillis are ignored, checkable views always pass
            if (ClickTimeTracker.elapsedSinceLastClick(view, uptimeMillis) > delayMillis || view is Checkable) {
                view.setLastClickTime(uptimeMillis)
                if (trackAfter) {
                    vibrate()
                }
                // The invite target is the same group chat id that bind builds for the message
                // preview.
                holder.clickListener.onInvite(holder.context, ChatUtil.buildChatIdByType(ChatType.GROUP_CHAT, holder.data.groupId))
            }
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }

    override fun onViewDetached() {
        super.onViewDetached()
    }
}
