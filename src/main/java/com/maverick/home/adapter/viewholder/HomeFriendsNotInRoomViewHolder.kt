package com.maverick.home.adapter.viewholder


import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.chat.format.ChatUtil
import app.chat.getSmallProfilePhotoUrl
import app.chat.isCallEnabled
import app.home.binding.HomeOnlineFollowingBinding
import app.home.item.RecentlyOnlineUserItem
import app.mapper.ProtoMapper
import app.room.mode.RoomModeUtils
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.getStringWithArgs
import com.maverick.base.kotlin_ext.pokeAnimation
import com.maverick.base.kotlin_ext.pokeRotateAnimation
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.shakeAnimation
import com.maverick.base.modules.HomeModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.RippleUtil
import com.maverick.base.util.chat.ChatType
import com.maverick.base.util.login.SkyLabUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.home.CatchUpCallManager
import com.maverick.home.listeners.MorePartyActionListener
import com.maverick.home.manager.UserFlagStore
import com.maverick.lobby.R

/**
 * Row for a friend who is not in a room: avatar (snap or chat), name, streak, badges, last chat
 * message, and the invite, join and call buttons. Every button listener is created once in init
 * and reads holder.data at click time, so rebinding a recycled row only needs a new data value.
 */
class HomeFriendsNotInRoomViewHolder(
    parent: ViewGroup,
    val clickListener: MorePartyActionListener,
    val context: Context = parent.context,
    val viewBinding: HomeOnlineFollowingBinding = HomeOnlineFollowingBinding.inflate(
        LayoutInflater.from(context),
        parent,
        false
    )
) : BaseViewHolder(viewBinding.root) {

    /**
     * Set by bind; any click or refresh before the first bind throws because this is lateinit.
     */
    lateinit var data: RecentlyOnlineUserItem

    init {
        RippleUtil.applyRippleBackground(viewBinding.root, 0f)
        RippleUtil.applyRippleBackground(viewBinding.viewJoin60SecondRoom, dp(16f))

        // Intervals in milliseconds: join buttons ignore repeat taps for 1500 ms, the others for
        // 500 ms.
        val snapClick = SnapOrChatClickListener(false, viewBinding.imageFriendAvatar, 500, false, viewBinding, this)
        viewBinding.imageFriendAvatar.setOnClickListener(snapClick)

        val inviteClick = InviteUserClickListener(false, viewBinding.viewFollowingFriend, 500, false, this)
        viewBinding.viewFollowingFriend.setOnClickListener(inviteClick)

        val joinAction = JoinOnlineFriendClickListener(false, viewBinding.viewJoinOnlineFriend, 1500, false, this)
        viewBinding.viewJoinOnlineFriend.setOnClickListener(joinAction)

        val joinRoomClick = Join60SecondRoomClickListener(true, viewBinding.viewJoin60SecondRoom, 1500, false, this)
        viewBinding.viewJoin60SecondRoom.setOnClickListener(joinRoomClick)

        val callClick = CallUserClickListener(false, viewBinding.viewCallUser, 500, false, viewBinding, this)
        viewBinding.viewCallUser.setOnClickListener(callClick)

        val inviteAction = InviteUserLayoutClickListener(true, viewBinding.viewInviteUser, 500, false, viewBinding, this)
        viewBinding.viewInviteUser.setOnClickListener(inviteAction)
    }

    /**
     * Stores data before bindDetails, because refreshStatus and the listeners read holder.data
     * rather than their argument.
     */
    fun bind(data: RecentlyOnlineUserItem, position: Int) {
        super.bindTo(position)
        this.data = data

        if (data.isOnline) {
            // The identity check skips the shared default thread; a thread with no messages makes
            // getMessages(0) throw, runCatching turns that into null, and the default ChatPB is
            // recorded instead.
            val chat = data.chatThread.takeIf { it !== LobbyProto.ChatThreadPB.getDefaultInstance() }
                ?.runCatching { (this.chatMessages.getMessages(0).chat) }
                ?.getOrNull() ?: LobbyProto.ChatPB.getDefaultInstance()
            HomeModule.getService().recordFriendLastProfileChat(data.uid, chat)
        }
        bindDetails(data)
    }

    fun bindDetails(dataItem: RecentlyOnlineUserItem) {
        refreshStatus(dataItem)

        viewBinding.run {
            if (dataItem.isOnline) {
                descFl.setVisible(false)
            } else {
                descFl.setVisible(true)
                textOnlineDesc.text = textOnlineDesc.context.getStringWithArgs(R.string.common_online)
                textOnlineDesc.setTextColor(ContextCompat.getColor(context, R.color.color_FF34FF60))
            }

            textFriendName.text = dataItem.userPb.nickname
            imageFriendAvatar.setImage(dataItem.userPb.getSmallProfilePhotoUrl(), R.drawable.default_user_avatar, R.drawable.default_user_avatar)
            // Rows without a streak get fire and extinguish time 0 so a recycled view never keeps
            // the previous user's streak.
            viewHallOnlineStreak.setFire(if (dataItem.userPb.hasStreak()) dataItem.userPb.streak.fire else 0L)
                .setFireExtinguishAt(if (dataItem.userPb.hasStreak()) dataItem.userPb.streak.fireExtinguishAt else 0L)
            // Reads data.uid, not dataItem.uid, so it relies on bind having stored the same item
            // first. The extra badge marks friends with catch-up calls on, the mute badge those
            // who muted daily calls.
            viewHallOnlineBadge.setData(
                ProtoMapper.toUserWithFlag(dataItem.userPb),
                containExtra = CatchUpCallManager.isCatchUpCallEnabled(data.uid),
                containMuteDaily = CatchUpCallManager.muteDailyCallMap[data.uid] ?: false
            )
        }
    }

    /**
     * A poke animation may have faded the snap icon; it is shown fully again on attach.
     */
    override fun onViewAttached() {
        super.onViewAttached()
        viewBinding.imageHomeSnapIcon.alpha = 1.0f
    }

    override fun onViewDetached() {
        super.onViewDetached()
    }

    /**
     * Also rerun on its own after a snap is opened, so it only resets visibility and must not
     * depend on bindDetails.
     */
    fun refreshStatus(dataItem: RecentlyOnlineUserItem,
                      showPicture: Boolean = UserFlagStore.userFlags.getOrDefault(dataItem.uid, false)) {
        val chatType = ChatType.PRIVATE_CHAT
        // Built from data.uid rather than dataItem.uid; the two match only when called through
        // bind or the listeners.
        val chatId = ChatUtil.buildChatIdByType(chatType, data.uid)
        viewBinding.viewUserOnlineState.update(dataItem.isOnline, lastOnlineTime = dataItem.userPb.offlineTimestamp)
        viewBinding.viewJoin60SecondRoom.setVisible(SkyLabUtil.isJoinRoomButtonEnable())
        viewBinding.imageHomeSnapIcon.setVisible(showPicture)
        viewBinding.imageHomeSnapBg.setVisible(showPicture)
        viewBinding.viewChatMsg.update(chatId, chatType)

        // Invite, join and call are offered only in speaker mode; call also needs the user's call
        // setting and an online user.
        viewBinding.viewInviteUser.setVisible(RoomModeUtils.isSpeakerMode(dataItem.relationship))
        if (dataItem.isOnline) {
            viewBinding.textOnlineDesc.setVisible(false)
            viewBinding.viewJoinOnlineFriend.setVisible(false)
            viewBinding.viewCallUser.setVisible(dataItem.userPb.isCallEnabled() && RoomModeUtils.isSpeakerMode(dataItem.relationship))
        } else {
            viewBinding.textOnlineDesc.setVisible(true)
            viewBinding.viewJoinOnlineFriend.setVisible(RoomModeUtils.isSpeakerMode(dataItem.relationship))
            viewBinding.viewCallUser.setVisible(false)
        }
    }

    /**
     * The invite button: the icon pokes and the avatar wiggles, the snap icon is flagged for this
     * friend, and once the poke ends the friend is invited.
     */
    private class InviteUserLayoutClickListener(
        vibrateOnClick: Boolean,
        clickedView: View,
        debounceMillis: Long,
        vibrateOnAccept: Boolean,
        val binding: HomeOnlineFollowingBinding,
        val holder: HomeFriendsNotInRoomViewHolder
    ) : ClickListener(vibrateOnClick, clickedView, debounceMillis, vibrateOnAccept) {
        override fun doClick(it: View) {
            super.doClick(it)
            binding.viewInviteUserIcon.pokeAnimation(
                animationEnd = HomeFriendsNotInRoomViewHolderInvitePokeEndClosure(holder),
                scale = 2.5f
            )
            binding.imageFriendAvatar.pokeRotateAnimation()
            // The flag for this uid is written before refreshStatus, so the redraw shows the snap
            // icon.
            UserFlagStore.setUserFlag(holder.data.uid, true)
            holder.refreshStatus(holder.data)
        }
    }

    /**
     * The call button shakes and the friend is called in the app; the row refreshes when the
     * shake ends.
     */
    private class CallUserClickListener(
        vibrateOnClick: Boolean,
        clickedView: View,
        debounceMillis: Long,
        vibrateOnAccept: Boolean,
        val binding: HomeOnlineFollowingBinding,
        val holder: HomeFriendsNotInRoomViewHolder
    ) : ClickListener(vibrateOnClick, clickedView, debounceMillis, vibrateOnAccept) {
        override fun doClick(it: View) {
            super.doClick(it)
            binding.imageCallUser.shakeAnimation(animationEnd = HomeFriendsNotInRoomViewHolderCallShakeEndClosure(holder))
            holder.clickListener.onUserClick(holder.data.userPb)
        }
    }

    companion object
}
