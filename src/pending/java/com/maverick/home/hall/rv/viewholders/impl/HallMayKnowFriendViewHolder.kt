/*
 * Binds a "may know" friend row from a HallMayKnowFriendBean: avatar, name, recommend reason,
 * follow state, badges that have not expired, and streak. It then attaches click handlers.
 * onCreateView inflates the layout with 12f rounded corners and must run before updateUI, which
 * reads the lateinit contentView. Tapping the content opens the user's profile with the
 * recommendation context and records a recommend trace. The follow and delete areas forward the
 * bean to itemListener with their own action strings, and delete first closes the slide layout.
 */
package com.maverick.home.hall.rv.viewholders.impl

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.modules.ProfileModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.widget.SlideLayout
import com.maverick.common.widget.BadgeView
import com.maverick.common.widget.FollowView
import com.maverick.common.widget.StreakView
import com.maverick.home.hall.rv.beans.impl.HallMayKnowFriendBean
import com.maverick.home.hall.rv.viewholders.BaseViewHolder
import com.maverick.lobby.R
import de.hdodenhof.circleimageview.CircleImageView
import com.maverick.base.util.ShapeUtils
import image.ImageLoader
import mapper.BadgeMapper
import placeholders.defaultPlaceholder
import tracking.RecommendTraceInfo
import tracking.RecommendTracker
import com.maverick.base.kotlin_ext.singleClick

class HallMayKnowFriendViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private lateinit var contentView: View

    override fun updateUI() {
        contentView.run {
            //头像
            findViewById<CircleImageView>(R.id.imageMayKnowFriendHeader).let {
                ImageLoader.with(context).load((baseBean as HallMayKnowFriendBean).smallProfilePhoto)
                    .placeholder(defaultPlaceholder())
                    .into(it)
            }
            //名字
            val userName = (baseBean as HallMayKnowFriendBean).nickname
            findViewById<TextView>(R.id.textMayKnowFriendName).text = userName
            val reason = (baseBean as HallMayKnowFriendBean).recommendReason
            findViewById<TextView>(R.id.textMayKnowFriendDesc).text = reason
            //关注信息
            findViewById<FollowView>(R.id.viewMayKnowFriendFollow).setFollowStatus(
                (baseBean as HallMayKnowFriendBean).relationShip
            )
            //徽章
            val badgesList: MutableList<LobbyProto.LobbyBadgePB>? = (baseBean as HallMayKnowFriendBean)
                .userPB?.badgesList
            // Holds the badges to display. It stays empty when the user has no badges, so
            // BadgeView then receives an empty list.
            val lobbyBadgePB = arrayListOf<Badge?>()
            if (badgesList.isNullOrEmpty().not()) {
                badgesList?.forEachIndexed { index, lobbyBadgePB1 ->
                    val currentTime = System.currentTimeMillis() / 1000
                    // currentTime is in seconds. A badge is kept when its expired time is still
                    // ahead or equals 0. With currentTime 1000, expired 1200 is kept, 900 is
                    // dropped and 0 is kept.
                    if (lobbyBadgePB1.expired - currentTime > 0 || lobbyBadgePB1.expired == 0L) {
                        lobbyBadgePB.add(BadgeMapper.toBadge(lobbyBadgePB1))
                    }
                }
            }

            // fire and fireExtinguishedAt fall back to 0 when userPB is null or has no streak. The
            // elvis operators below cover the nulls that the safe calls can still produce.
            val fire = if ((baseBean as HallMayKnowFriendBean).userPB?.hasStreak() == true) (baseBean as HallMayKnowFriendBean).userPB?.streak?.fire else 0L
            val fireExtinguishedAt = if ((baseBean as HallMayKnowFriendBean).userPB?.hasStreak() == true) (baseBean as HallMayKnowFriendBean).userPB?.streak?.fireExtinguishAt else 0L
            findViewById<StreakView>(R.id.viewHallOnlineStreak).setFire(fire?:0L).setFireExtinguishAt(fireExtinguishedAt?:0L)
            val badgeView = findViewById<BadgeView>(R.id.viewHallOnlineBadge)
            badgeView.addBadgeView(lobbyBadgePB)

            // Handlers are set again on every bind. They read baseBean at click time, so they act
            // on whichever bean is bound when the tap happens.
            setListener()
        }
    }

    private fun setListener() {
        contentView.findViewById<ConstraintLayout>(R.id.viewMayKnowFriendContent)
            .singleClick {
                ProfileModule.getService().toProfileAct(
                    contentView.context, UserProfileIntent(
                        BadgeMapper.toUserProfileBean(
                            (baseBean as HallMayKnowFriendBean).userPB
                        )
                    ).also {
                        it.recommendUserPos = (baseBean as HallMayKnowFriendBean).recommendUserReportPos
                        it.sceneId = (baseBean as HallMayKnowFriendBean).sceneId
                        it.traceInfo = (baseBean as HallMayKnowFriendBean).traceInfo
                        it.recommendReason = (baseBean as HallMayKnowFriendBean).userPB.recommendReason
                        it.recommendType = (baseBean as HallMayKnowFriendBean).userPB.recommendReasonType
                    })
                // Reports the opened recommendation using the same position, trace info and scene
                // id that were put into the profile intent.
                RecommendTracker.track(
                    (baseBean as HallMayKnowFriendBean).userPB,
                    RecommendTraceInfo((baseBean as HallMayKnowFriendBean).recommendUserReportPos, (baseBean as HallMayKnowFriendBean).traceInfo, (baseBean as HallMayKnowFriendBean).sceneId),
                    0.5f
                )
            }
        contentView.findViewById<View>(R.id.viewExpandFollowClick).singleClick {
            // Follow taps pass the bound bean to itemListener. A null listener means the tap does
            // nothing.
            itemListener?.onItemClick(baseBean, "from_hall_may_friend_follow")
        }
        contentView.findViewById<TextView>(R.id.textDelete).singleClick {
            // Closes the swiped slide layout before the listener is told about the ignore action.
            contentView.findViewById<SlideLayout>(R.id.slideLayout).smoothCloseSlide()
            itemListener?.onItemClick(baseBean, "from_hall_may_friend_ignore")
        }
    }

    override fun getChildViewLayoutParams(): ViewGroup.LayoutParams {
        return contentView.layoutParams
    }

    override fun onCreateView(parent: ViewGroup): View {
        contentView = LayoutInflater.from(context)
            .inflate(R.layout.item_hall_may_konw_friend, parent, false).apply {
                // Rounded corners are applied once at inflation, not on each bind.
                ShapeUtils.setCornerRadius(this, 12f)
            }

        return contentView
    }
}
