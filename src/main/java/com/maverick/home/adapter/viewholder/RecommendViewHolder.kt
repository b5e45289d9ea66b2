/*
 * Renders one recommended-user row in the home list and handles its three tap targets.
 * bindRecommend keeps the item in data and fills the photo, name, reason, follow state, streak and
 * badges. The listeners built in init read data only when tapped, so a bind must come first.
 * Tapping the content opens the user's profile with the recommendation metadata, the expand
 * control hands the item to onSourceClick, and the delete text closes the swipe and passes the
 * item to onItemSelected. Every handler drops rapid repeat taps in the same way.
 */
package com.maverick.home.adapter.viewholder

import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.kotlin_ext.lastClickTime
import com.maverick.base.modules.ProfileModule
import com.maverick.base.util.RippleUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.base.thirdparty.GlideUtils
import app.chat.getSmallProfilePhotoUrl
import com.maverick.home.listeners.MorePartyActionListener
import app.home.binding.HomeMayKnowFriendBinding
import app.home.item.RecentUserListItem
import app.mapper.ProtoMapper

class RecommendViewHolder(
    parent: ViewGroup,
    private val clickListener: MorePartyActionListener,
    private val context: Context = parent.context,
    private val viewBinding: HomeMayKnowFriendBinding = HomeMayKnowFriendBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
    )
) : BaseViewHolder(viewBinding.root) {

    /**
     * Assigned in bindRecommend; because it is lateinit, reading it before then throws.
     */
    lateinit var data: RecentUserListItem

    init {
        RippleUtil.applyRippleBackground(viewBinding.root, 0F)
        viewBinding.viewMayKnowFriendContent.setOnClickListener {
            ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
            // Ignore repeated clicks within 500 ms
            val currentTime = SystemClock.uptimeMillis()
            // A repeat tap within 500 ms is dropped unless the view is Checkable.
            val isEnable = ClickTimeTracker.getClickInterval(it, currentTime) > 500 || it is Checkable
            if (!isEnable) return@setOnClickListener
            it.lastClickTime = currentTime
            // The intent is built from data at tap time, so a recycled holder opens the profile of
            // its most recent bind.
            ProfileModule.getService().toProfileAct(
                context,
                UserProfileIntent(ProtoMapper.toUserWithFlag(data.userPb)).apply {
                    // source is passed as the recommend position, while the reason text and its
                    // type come from the user proto.
                    recommendUserPos = data.source
                    sceneId = data.sceneId
                    traceInfo = data.traceInfo
                    recommendReason =  data.userPb.recommendReason
                    recommendType = data.userPb.recommendReasonType
                })
        }

        viewBinding.viewExpandFollowClick.setOnClickListener {
            ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
            val currentTime = SystemClock.uptimeMillis()
            val isEnable = ClickTimeTracker.getClickInterval(it, currentTime) > 500 || it is Checkable
            if (!isEnable) return@setOnClickListener
            it.lastClickTime = currentTime
            clickListener.onSourceClick(data)
        }

        viewBinding.textDelete.setOnClickListener {
            ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
            val currentTime = SystemClock.uptimeMillis()
            val isEnable = ClickTimeTracker.getClickInterval(it, currentTime) > 500 || it is Checkable
            if (!isEnable) return@setOnClickListener
            it.lastClickTime = currentTime
            // The slide menu is closed before the listener is told, so the row's slide state is
            // reset before the listener acts on the item.
            viewBinding.root.smoothCloseSlide()
            clickListener.onItemSelected(data)
        }
    }

    /**
     * Shows the recommended user: photo, name, the reason they are recommended, follow state,
     * streak and active badges.
     */
    fun bindRecommend(data: RecentUserListItem, position: Int) {
        super.bindTo(position)
        this.data = data
        val user = data.userPb
        GlideUtils.with(itemView)
            .load(user.getSmallProfilePhotoUrl())
            .into(viewBinding.imageMayKnowFriendHeader)
        viewBinding.textMayKnowFriendName.text = user.nickname
        viewBinding.textMayKnowFriendDesc.text = user.recommendReason
        // The relationship is narrowed with toInt() and passed together with the expiry of any
        // pending follow request.
        viewBinding.viewMayKnowFriendFollow.setFollowStatus(
            user.uid,
            user.relationship.toInt(),
            user.followRequestExpireAt
        )
        // A user without a streak shows a fire count of 0 and an extinguish time of 0.
        viewBinding.viewHallOnlineStreak
            .setFire(if (user.hasStreak()) user.streak.fire else 0L)
            .setFireExtinguishAt(if (user.hasStreak()) user.streak.fireExtinguishAt else 0L)
        // Unlike the locked-room row, the badge gets ProtoMapper.toUser and no extra or mute
        // arguments.
        viewBinding.viewHallOnlineBadge.setData(ProtoMapper.toUser(user))
    }
}
