/*
 * Binds one player row of a match summary list: avatar, nickname, badge, cheers count, and either
 * a cheers button or a follow button, never both at once. bindTo stores the player in playerInfo,
 * and the user getter, canSendCheers and the click handlers all read it, so bindTo must run before
 * any of them. Follow and cheers requests go through the adapter's gameSummaryViewModel, and their
 * callbacks update this row's views. RoomFlagCache.flagMap records each cheered uid, so a rebound
 * row still shows cheers as already sent.
 */
package com.maverick.room_ui.adapter

import android.graphics.Color
import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.roomitem.MatchSummaryPlayerInfo
import relation.RelationshipUtils
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.database.entity.User
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.kotlin_ext.isVisible
import com.maverick.base.kotlin_ext.performHaptic
import com.maverick.base.kotlin_ext.scope
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.ProfileModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.SocialRelationAmplitudeReporter
import com.maverick.base.widget.ShapeView
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.widget.BadgeView
import com.maverick.common.widget.FollowView
import com.maverick.common.widget.MovingHeadView
import com.maverick.common.widget.SummaryCheersNumView
import com.maverick.lobby.R
import com.maverick.room_ui.manager.RoomFlagCache
import toast.ToastUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * roomId is passed with each cheers request, and role decides whether a friend gets the cheers
 * button (roles 1, 2 and 3 when binding, only 1 and 2 after a follow succeeds).
 */
class SummaryPlayerViewHolder(
    val containerView: View,
    private val adapter: RoomSummaryAdapter,
    private val roomId: String,
    private val role: Int
) : BaseViewHolder(containerView) {
    private val TAG by lazy { javaClass.canonicalName }

    companion object {
        /**
         * Used as the fallback for cheersAvailableAt when the user is not cached, giving 0 ms, so
         * the time check in canSendCheers passes.
         */
        const val DEFAULT_CHEERS_COUNT = 0
    }

    /**
     * Reading this before bindTo throws UninitializedPropertyAccessException, which includes every
     * use of the user getter.
     */
    private lateinit var playerInfo: MatchSummaryPlayerInfo
    fun bindTo(playerInfo: MatchSummaryPlayerInfo, position: Int) {
        super.bindTo(position)
        //视图绑定数据Moving, FolllowView, RoomBadgeView,
        //点击头像，昵称跳转个人主页
        //点击关注，FollowView.SetListener
        //点击Cheers接口
        this.playerInfo = playerInfo
        val viewHeader = containerView.findViewById<MovingHeadView>(R.id.viewHeader)
        viewHeader.setImage(playerInfo.user.smallUserProfilePhoto, R.drawable.default_group_header)
        containerView.findViewById<TextView>(R.id.textPlayerName).text = playerInfo.user.nickname
        containerView.findViewById<ShapeView>(R.id.textCheers).apply {
            // The button stays clickable when cheers are not allowed; only its text is dimmed, and
            // a click then shows the failure toast.
            setTextColor(if (canSendCheers()) {
                Color.WHITE
            } else {
                ContextCompat.getColor(containerView.context, R.color.colorWhite50)
            })
        }
        // The cheers button is shown only for a friend and a role of 1, 2 or 3; in every other
        // case it is hidden.
        containerView.findViewById<View>(R.id.textCheers).setVisible(
            if (RelationshipUtils.isFriend(playerInfo.user.relationship)) {
                role == 2 || role == 1 || role == 3
            } else {
                false
            }
        )
        // The follow view takes the opposite visibility, so a non-friend row offers follow instead
        // of cheers.
        containerView.findViewById<View>(R.id.viewFollowGameSummary).setVisible(!containerView.findViewById<View>(R.id.textCheers).isVisible)

        containerView.findViewById<FollowView>(R.id.viewFollowGameSummary).apply {
            setFollowStatus(playerInfo.user.uid, playerInfo.user.relationship,
                playerInfo.user.followRequestExpireAt)
        }

        containerView.findViewById<BadgeView>(R.id.viewPlayerBadge).setData(playerInfo.user)
        // Passing false sets the bound count without the animated update used after a cheers
        // response.
        containerView.findViewById<SummaryCheersNumView>(R.id.viewSummaryCheersNum).updateCheersNum(playerInfo.user.cheerNum.toInt(), false)

        viewHeader.setOnClickListener {
            ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
            val uptimeMillis = SystemClock.uptimeMillis()
            // The profile opens only when the tracker reports more than 500 ms since the last
            // recorded click, or when the view is Checkable, and that click's time is then
            // recorded.
            if (ClickTimeTracker.getElapsed(viewHeader, uptimeMillis) > 500 || (viewHeader as View) is Checkable) {
                viewHeader.setLastClickTime(uptimeMillis)
                ProfileModule.getService().toProfileAct(containerView.context, UserProfileIntent(playerInfo.user))
            }
        }

        val viewPlayerInfo = containerView.findViewById<View>(R.id.viewPlayerInfo)
        viewPlayerInfo.setOnClickListener {
            ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
            val uptimeMillis = SystemClock.uptimeMillis()
            if (ClickTimeTracker.getElapsed(viewPlayerInfo, uptimeMillis) > 500 || viewPlayerInfo is Checkable) {
                viewPlayerInfo.setLastClickTime(uptimeMillis)
                ProfileModule.getService().toProfileAct(containerView.context, UserProfileIntent(playerInfo.user))
            }
        }

        // On success the returned relationship is stored on the user and the two buttons are
        // recomputed. For role 3 the cheers button is hidden even for a friend, which differs from
        // the bind rule. The failure callback changes nothing.
        containerView.findViewById<FollowView>(R.id.viewFollowGameSummary).onFollowClick = { _ ->
            adapter.gameSummaryViewModel.followUser(
                containerView.context,
                playerInfo.user.uid,
                curSpeakerMember = false,
                curListeners = true,
                source = "LeaveRoom", {
                    // success action
                    playerInfo.user.relationship = it
                    if (role == 2 || role == 1) {
                        containerView.findViewById<View>(R.id.textCheers).setVisible(
                            if (RelationshipUtils.isFriend(playerInfo.user.relationship)) {
                                role == 2 || role == 1
                            } else {
                                false
                            }
                        )
                        containerView.findViewById<View>(R.id.viewFollowGameSummary).setVisible(
                            !containerView.findViewById<View>(R.id.textCheers).isVisible)
                    } else {

                        containerView.findViewById<View>(R.id.textCheers).setVisible(false)
                    }
                    containerView.findViewById<FollowView>(R.id.viewFollowGameSummary).apply {
                        setFollowStatus(playerInfo.user.uid, playerInfo.user.relationship,
                            playerInfo.user.followRequestExpireAt)
                    }
                }, {
                    // fail action
                })
        }

        val textCheers = containerView.findViewById<View>(R.id.textCheers)
        textCheers.setOnClickListener {
            ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
            val uptimeMillis = SystemClock.uptimeMillis()
            // Cheers uses a longer 1000 ms guard than the profile clicks.
            if (ClickTimeTracker.getElapsed(textCheers, uptimeMillis) > 1000 || textCheers is Checkable) {
                textCheers.setLastClickTime(uptimeMillis)
                if (canSendCheers()) {
                    SocialRelationAmplitudeReporter.sendCheersReport("room_ended",
                        user.uid)
                    adapter.gameSummaryViewModel.sendCheers(
                        roomId,
                        playerInfo.getUid(),
                        SummaryPlayerViewHolderSendCheerClosure { userPB: LobbyProto.UserPB ->
                            // update cheersCount
                            if (userPB.cheers.cheers != user.cheerNum) {
                                containerView.findViewById<SummaryCheersNumView>(
                                    R.id.viewSummaryCheersNum
                                ).updateCheersNum(userPB.cheers.cheers.toInt(), true)
                            }
                        })
                    // The flag is set right after the request is issued, without waiting for its
                    // result, so later clicks or rebinds treat this player as already cheered.
                    RoomFlagCache.flagMap[user.uid] = true
                    containerView.findViewById<ShapeView>(R.id.textCheers).apply {
                        setTextColor(ContextCompat.getColor(containerView.context, R.color.colorWhite50))
                    }
                    // Three haptic pulses, each followed by a 100 ms delay, in the holder's
                    // coroutine scope.
                    scope().launch {
                        // short haptic burst after sending cheers
                        for (i in 0 until 3) {
                            performHaptic(type = 2)
                            delay(100)
                        }
                    }
                } else {
                    ToastUtils.show(containerView.context, containerView.context.getString(R.string.cheers_sent_failed_toast))
                }
            }
        }
    }

    private fun canSendCheers(): Boolean {
        // The comparison is strict. Example: a cached cheersAvailableAt of 1000 s becomes
        // 1,000,000 ms, so cheers is allowed once currentTimeMillis is above 1,000,000. Both this
        // time check and the absence of a flag for the uid are required.
        val cheersTime = System.currentTimeMillis() - cheersAvailableAt > 0
        return cheersTime && RoomFlagCache.flagMap[user.uid] != true
    }

    /**
     * Looks up the cached copy of the bound user by uid and converts its cheersAvailableAt from
     * seconds to milliseconds.
     */
    private val cheersAvailableAt: Long
        get() {
            val user: User? =
                AppUserManager.getCachedUser(user.uid)
            return if (user == null) {
                DEFAULT_CHEERS_COUNT.toLong()
            } else user.cheersAvailableAt * 1000
        }

    /**
     * Always reads the most recently bound playerInfo, so it follows rebinding.
     */
    private val user: User
        get() = playerInfo.user

}
