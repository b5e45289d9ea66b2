/*
 * Renders one home-list row for a friend whose room is locked, and routes its taps. bindData
 * stores the item in data and fills the name, avatar, streak, badges, message preview and online
 * marker. The two click listeners set up in init read that stored item only when tapped, so
 * bindData must run before any tap. Tapping the avatar opens a private chat with the row's user.
 * Tapping the row goes to the listener: a user click when the item carries no room, and a knock
 * request when it does.
 */
package com.maverick.home.adapter.viewholder

import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Checkable
import app.chat.format.ChatUtil
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.kotlin_ext.lastClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.ChatModule
import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.RippleUtil
import com.maverick.base.util.chat.ChatType
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.home.CatchUpCallManager
import com.maverick.home.listeners.MorePartyActionListener
import com.maverick.lobby.R
import app.home.binding.LockedRoomItemBinding
import app.home.item.GroupRoomListItem
import app.mapper.ProtoMapper
import app.chat.getSmallProfilePhotoUrl

class LockedRoomViewHolder(
    parent: ViewGroup,
    private val clickListener: MorePartyActionListener,
    private val context: Context = parent.context,
    private val viewBinding: LockedRoomItemBinding = LockedRoomItemBinding.inflate(
        LayoutInflater.from(context), parent, false
    )
) : BaseViewHolder(viewBinding.root) {
    /**
     * Set only by bindData; because it is lateinit, a click listener that reads it before the
     * first bind throws UninitializedPropertyAccessException.
     */
    lateinit var data: GroupRoomListItem

    init {
        RippleUtil.applyRippleBackground(viewBinding.root, 0F)

        viewBinding.friendAvatar.setOnClickListener {
            ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
            // Ignore repeated clicks within 500 ms
            val currentTime = SystemClock.uptimeMillis()
            // Checkable views skip the interval check, so toggling widgets are never throttled
            // here.
            val isEnable = ClickTimeTracker.getClickInterval(it, currentTime) > 500 || it is Checkable
            if (!isEnable) return@setOnClickListener
            // Only accepted clicks stamp the view with a time, so ignored taps do not push the
            // window further out.
            it.lastClickTime = currentTime

            // The chat is keyed by the row's user id as a private chat, even when the item also
            // has a group.
            val chatId = ChatUtil.buildChatIdByType(
                ChatType.PRIVATE_CHAT, data.uid
            )
            val chatEntity = ChatEntity(chatId)
            ChatModule.getService().launchChatRoom(chatEntity)

        }

        viewBinding.root.setOnClickListener {
            ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
            val currentTime = SystemClock.uptimeMillis()
            val isEnable = ClickTimeTracker.getClickInterval(it, currentTime) > 500 || it is Checkable
            if (!isEnable) return@setOnClickListener
            it.lastClickTime = currentTime
            // Protobuf equality compares values, so an unset or empty room matches the default
            // instance and the tap becomes a plain user click; any populated room becomes a knock
            // request.
            if (data.roomPb == LobbyProto.RoomPB.getDefaultInstance()) {
                clickListener.onUserClick(data.userPb)
            } else {
                clickListener.onKnockApply(data.roomPb)
            }

        }
    }

    fun bindData(lockedRoom: GroupRoomListItem, position: Int) {
        super.bindTo(position)
        this.data = lockedRoom
        viewBinding.apply {
            friendNameText.text = lockedRoom.userPb.nickname

            friendAvatar.setImage(
                lockedRoom.userPb.getSmallProfilePhotoUrl(),
                R.drawable.default_user_avatar,
                R.drawable.default_user_avatar
            )

            groupNameText.setVisible(false)
            groupNameText.text =
                context.getFormattedString(R.string.online_group_name, lockedRoom.groupPb.name)

            // When there is no streak, both the fire count and the extinguish time fall back to 0.
            onlineStreakView.setFire(
                if (lockedRoom.userPb.hasStreak()) lockedRoom.userPb.streak.fire else 0L
            ).setFireExtinguishAt(
                if (lockedRoom.userPb.hasStreak()) lockedRoom.userPb.streak.fireExtinguishAt else 0L
            )

            // The extra badge marks a group with its pop-up party on (or a friend with catch-up
            // calls on); the mute badge a friend who muted daily calls.
            onlineBadgeView.setData(
                ProtoMapper.toUserWithFlag(lockedRoom.userPb),
                containExtra = if (lockedRoom.hasGroup()) {
                    GroupModule.getService().isGroupPopupPartyEnabledButNotMute(lockedRoom.groupId)
                } else {
                    CatchUpCallManager.isCatchUpCallEnabled(lockedRoom.uid)
                },
                containMuteDaily = if (lockedRoom.hasGroup()) false else AppUserManager
                    .getUserById(lockedRoom.uid).muteDailyCall
            )

            // The preview follows the same split as the badge: the group chat keyed by groupId
            // when the item has a group, otherwise the private chat keyed by uid.
            if (lockedRoom.hasGroup()) {
                chatMessageView.update(
                    ChatUtil.buildChatIdByType(ChatType.GROUP_CHAT, lockedRoom.groupId),
                    ChatType.GROUP_CHAT
                )
            } else {
                chatMessageView.update(
                    ChatUtil.buildChatIdByType(ChatType.PRIVATE_CHAT, lockedRoom.uid),
                    ChatType.PRIVATE_CHAT
                )
            }

            // The online marker is set to true for every bound row, without reading anything from
            // the item.
            onlineStateView.update(true)
        }

    }
}
