/*
 * Binds one hall-list row for a followed user who is not in a room, and switches it between an
 * online and an offline layout based on offlineState. onCreateView inflates the row and keeps it
 * in contentView. updateUI then casts the bound bean, and for a HallOnlineOfflineUser handleView
 * sets visibility, then fills text, avatar, streak and badges, then attaches click handlers. Join
 * and call clicks go to itemListener with the bean and an action string, while avatar clicks and
 * the fallback row click open the user's profile. The offline unread indicator reads the shared
 * ProfileChatRecords.records map, keyed by user id.
 */
package com.maverick.home.hall.rv.viewholders.impl

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import bf.ProfileChatRecords

import com.maverick.base.entity.BadgeBean
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.modules.HomeModule
import com.maverick.base.modules.ProfileModule
import com.maverick.common.widget.BadgeView
import com.maverick.common.widget.StreakView
import com.maverick.home.hall.rv.beans.impl.HallOnlineOfflineUser
import com.maverick.home.hall.rv.viewholders.BaseViewHolder
import com.maverick.lobby.R

import de.hdodenhof.circleimageview.CircleImageView

import com.maverick.base.util.Logger

import q0.TimeFormatUtils

import mapper.BadgeMapper

import a8.asViewClick
import com.maverick.base.util.isVisible
import com.maverick.base.kotlin_ext.singleClick
import com.maverick.base.kotlin_ext.visible

import relation.RelationshipUtils

import image.ImageLoader

class HallFriendsNotInRoomViewHolder(itemView: View) :
    BaseViewHolder(itemView) {

    companion object {
        private const val TAG = "HallOnlineFollowChildItemViewHolder"
    }

    /**
     * Set only in onCreateView and read by every other method, so onCreateView must run before
     * updateUI or the lateinit access throws.
     */
    lateinit var contentView: View

    private fun handleView(user: HallOnlineOfflineUser) {
        contentView.apply {
            if (user.offlineState) {
                // Called only for offline users and before updateViewVisible, so anything it
                // records is in place when the unread check there reads ProfileChatRecords.
                HomeModule.getService().recordFriendLastProfileChat(user.userId, user.unreadProfileChat)
            }
            updateViewVisible(user)
            setData(user)

            // The profile opens only when userPB is non-null; otherwise the tap does nothing.
            findViewById<CircleImageView>(R.id.imageFriendAvatar).singleClick {
                user.userPB?.let {
                    ProfileModule.getService().toProfileAct(
                        context,
                        UserProfileIntent(
                            BadgeMapper.toUser(it)
                        )
                    )
                }
            }

            // The row click mirrors whatever action is on offer. When the join button is visible
            // (an online friend), it sends the same follow_join event as that button; otherwise it
            // opens the profile as the avatar does.
            findViewById<ConstraintLayout>(R.id.viewFriendRoot).singleClick {
                val viewJoinOnlineFriend = findViewById<FrameLayout>(R.id.viewJoinOnlineFriend)
                if (viewJoinOnlineFriend.isVisible()) {
                    itemListener?.onItemClick(baseBean, "follow_join")
                } else {
                    user.userPB?.let {
                        ProfileModule.getService().toProfileAct(
                            context,
                            UserProfileIntent(
                                BadgeMapper.toUser(it)
                            )
                        )
                    }
                }
            }

            // Passes a 1500L window to singleClick, where the other handlers here use its default.
            findViewById<FrameLayout>(R.id.viewJoinOnlineFriend).singleClick(time = 1500L) {
                itemListener?.onItemClick(baseBean, "follow_join")
            }
            findViewById<FrameLayout>(R.id.viewCallUser).singleClick {
                findViewById<ImageView>(R.id.viewCallUserIcon).asViewClick()
                itemListener?.onItemClick(baseBean, "from_home_offline_user_call")
            }
            findViewById<FrameLayout>(R.id.viewInviteUser).let {
                it.setOnClickListener(
                    HallFriendsNotInRoomViewHolderClosure5(true, it, 500L, false, this@HallFriendsNotInRoomViewHolder, this)
                )
            }
        }
    }

    private fun setData(user: HallOnlineOfflineUser) {
        with(contentView) {
            if (user.offlineState) {
                // The offline subtitle is the played label followed by the game name. A blank
                // lastPlayGame gives empty text rather than the label alone.
                findViewById<TextView>(R.id.textOfflineDesc).text =
                    if (user.lastPlayGame.isNotBlank()) {
                        "${context.getString(R.string.common_played)} ${user.lastPlayGame}"
                    } else {
                        ""
                    }
                findViewById<TextView>(R.id.textOfflineTime).text = TimeFormatUtils.formatTime(context, user.offlineTimestamp)
            } else {
                findViewById<TextView>(R.id.textOnlineDesc).text = context.getString(R.string.online)
                findViewById<TextView>(R.id.textOnlineDesc).setTextColor(ContextCompat.getColor(context, R.color.color_FF34FF60))
            }
            findViewById<TextView>(R.id.textFriendName).text = user.nickName
            ImageLoader.with(context).load(user.smallProfilePhoto)
                .placeholder(R.drawable.default_user_avatar)
                .error(R.drawable.default_user_avatar).into(findViewById<CircleImageView>(R.id.imageFriendAvatar))
            // Streak values fall back to 0 when userPB is null or has no streak, so the StreakView
            // is always reset and a recycled row cannot keep a previous user's fire.
            val fire = if (user.userPB?.hasStreak() == true) user.userPB?.streak?.fire else 0L
            val fireExtinguishAt = if (user.userPB?.hasStreak() == true) user.userPB?.streak?.fireExtinguishAt else 0L
            findViewById<StreakView>(R.id.viewHallOnlineStreak)
                .setFire(fire ?: 0L)
                .setFireExtinguishAt(fireExtinguishAt ?: 0L)
            findViewById<BadgeView>(R.id.viewHallOnlineBadge).let {
                val badgeList = user.userPB?.badgesList
                val badgeBeans = mutableListOf<BadgeBean>()
                if (!badgeList.isNullOrEmpty()) {
                    badgeList.forEach {
                        // A badge is kept when its expiry second is still ahead or when expired is
                        // 0. For example, with timeSecond 1000, expired 1500 and 0 are kept and
                        // 900 is dropped. An empty or null list still reaches addBadgeView as an
                        // empty list.
                        val timeSecond = System.currentTimeMillis() / 1000
                        when {
                            it.expired - timeSecond > 0L -> {
                                badgeBeans.add(BadgeMapper.toBadge(it))
                            }
                            it.expired == 0L -> {
                                badgeBeans.add(BadgeMapper.toBadge(it))
                            }
                            else -> {
                                // no care, expired.
                            }
                        }
                    }
                }
                it.addBadgeView(badgeBeans)
            }
        }
    }

    private fun updateViewVisible(user: HallOnlineOfflineUser) {
        Logger.d("handleUiVisibilityStatus: ")
        with(contentView) {
            if (user.offlineState) {
                findViewById<TextView>(R.id.textOnlineDesc).visible(false)
                findViewById<CircleImageView>(R.id.imageOnlineFlag).visible(false)

                // Shown only for an unread record whose time is within the last 24 hours
                val isChatProfileUnread = ProfileChatRecords.records[user.userId]?.let { record ->
                    if (record.read) {
                        false
                    } else {
                        // Only an unread record gets here. The first ten characters of lastTime
                        // are parsed as epoch seconds, so "1700000000123" gives 1700000000; with a
                        // current time of 1700050000 the gap of 50000 is within 86400, and the
                        // result is true. A null lastTime, a string shorter than ten characters or
                        // a non-numeric prefix throws, and getOrDefault(true) plus the negation
                        // then give false, which hides the indicator.
                        !kotlin.runCatching {
                            val lastTime = ProfileChatRecords.records[user.userId]!!.lastTime!!.substring(0, 10).toLong()
                            val currentTime = System.currentTimeMillis() / 1000
                            currentTime - lastTime > 24 * 60 * 60
                        }.getOrDefault(true)
                    }
                } ?: false

                // The new-activity view takes the place of both offline text lines.
                if (isChatProfileUnread) {
                    findViewById<LinearLayout>(R.id.viewNewActivity).visible(true)
                    findViewById<TextView>(R.id.textOfflineDesc).visible(false)
                    findViewById<TextView>(R.id.textOfflineTime).visible(false)
                } else {
                    findViewById<LinearLayout>(R.id.viewNewActivity).visible(false)
                    // Without unread activity, exactly one offline line shows: the played-game
                    // text once the user has been offline over 24 hours, otherwise the formatted
                    // offline time.
                    findViewById<TextView>(R.id.textOfflineDesc).visible(user.offlineUserOver24h)
                    findViewById<TextView>(R.id.textOfflineTime).visible(!user.offlineUserOver24h)
                }
                findViewById<FrameLayout>(R.id.viewJoinOnlineFriend).visible(false)
                // The call button needs both canCallKit and a friend relationship, while invite
                // needs only the friendship.
                findViewById<FrameLayout>(R.id.viewCallUser).visible(user.canCallKit && RelationshipUtils.isFriend(user.relationship))
                findViewById<FrameLayout>(R.id.viewInviteUser).visible(RelationshipUtils.isFriend(user.relationship))
            } else {
                // Every view is given a visibility in both branches, so a recycled row never
                // carries over the other state. When online, all offline elements are hidden and
                // only the join button can show, and only for friends.
                findViewById<TextView>(R.id.textOnlineDesc).visible(true)
                findViewById<CircleImageView>(R.id.imageOnlineFlag).visible(true)
                findViewById<LinearLayout>(R.id.viewNewActivity).visible(false)
                findViewById<TextView>(R.id.textOfflineDesc).visible(false)
                findViewById<TextView>(R.id.textOfflineTime).visible(false)
                findViewById<FrameLayout>(R.id.viewJoinOnlineFriend).visible(RelationshipUtils.isFriend(user.relationship))
                findViewById<FrameLayout>(R.id.viewCallUser).visible(false)
                findViewById<FrameLayout>(R.id.viewInviteUser).visible(false)
            }
            Logger.d(
                "handleUiVisibilityStatus:  nickName = ${user.nickName} " +
                        "allowCall = ${user.canCallKit} " +
                        "isCall = ${user.userPB?.isCalled}"
            )
        }
    }

    /**
     * Inflated with attachToRoot false, so adding the view to the list is left to the caller.
     */
    override fun onCreateView(parent: ViewGroup): View {
        contentView = LayoutInflater.from(context).inflate(
            R.layout.item_hall_online_following, parent, false
        )
        return contentView
    }

    override fun updateUI() {
        // A bean of any other type leaves the row untouched, including its earlier content and
        // listeners.
        val user = baseBean as? HallOnlineOfflineUser

        if (user != null) handleView(user)
    }
}
