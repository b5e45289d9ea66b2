/*
 * Fills one player row of the match summary and drives three mutually exclusive controls: the
 * follow button, a "cheers" button and a "sent" label. Bind picks one from the user's
 * relationship. A successful follow swaps the follow button for cheers, and tapping cheers sends
 * an automatic private chat message, logs an analytics event and swaps cheers for sent. The follow
 * result is written back into item.user.relationship, so a later bind shows cheers. The sent state
 * lives only in view visibility, and a rebind shows cheers again. The cheers message reads the
 * game's duration from the first MatchSummaryGameInfo in the same adapter.
 */
package com.maverick.room.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.modules.ProfileModule
import com.maverick.base.util.chat.ChatType
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.widget.BadgeView
import com.maverick.common.widget.FollowView
import com.maverick.lobby.R
import com.maverick.mtask.MsgTaskManager
import de.hdodenhof.circleimageview.CircleImageView
import analytics.AnalyticsLogger
import analytics.AnalyticsParams
import com.maverick.base.util.Logger
import com.maverick.base.util.UserManager
import com.maverick.base.util.getContext
import relation.RelationshipUtils
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.singleClick
import image.ImageLoader
import app.roomitem.MatchSummaryGameInfo
import app.roomitem.MatchSummaryPlayerInfo
import com.maverick.mtask.param.TextChatParam

class SummaryPlayerViewHolder(val containerView: View, val gameAdapter: GameSummaryAdapter) :
    BaseViewHolder(containerView) {

    private val TAG by lazy {
        javaClass.canonicalName
    }

    fun bind(item: MatchSummaryPlayerInfo, position: Int) {
        super.bindTo(position)

        ImageLoader.with(containerView.findViewById(R.id.imagePlayer))
            .load(item.user.profilePhoto)
            .centerCrop()
            .into(containerView.findViewById<ImageView>(R.id.imagePlayer))

        containerView.findViewById<TextView>(R.id.textPlayerName)
            .text = item.user.nickname

        containerView.findViewById<TextView>(R.id.textPlayerIntro)
            .text = ""

        containerView.apply {
            val follow = findViewById<FollowView>(R.id.viewFollowGameSummary)
            follow.setFollowStatus(item.user.uid, item.user.relationship, item.user.followRequestExpireAt)

            // Every branch sets all three controls, so a recycled row never keeps another player's
            // state, and textSent always starts hidden.
            if (RelationshipUtils.isFollowing(item.user.relationship)) {
                // 已关注
                findViewById<View>(R.id.viewFollowGameSummary).setVisible(
                    false
                )
                findViewById<View>(R.id.textCheers).setVisible(true)
                findViewById<View>(R.id.textSent).setVisible(false)
            } else {
                findViewById<View>(R.id.viewFollowGameSummary).setVisible(
                    true
                )
                findViewById<View>(R.id.textCheers).setVisible(false)
                findViewById<View>(R.id.textSent).setVisible(false)
            }

            // This runs after the relationship branch and overrides it, so the user's own row
            // shows no follow, cheers or sent control.
            if (UserManager.isMe(item.user.uid)) {
                findViewById<View>(R.id.viewFollowGameSummary).setVisible(
                    false
                )
                findViewById<View>(R.id.textCheers).setVisible(false)
                findViewById<View>(R.id.textSent).setVisible(false)
            }
        }

        // The argument is always false, so the intro view is always hidden.
        containerView.findViewById<View>(R.id.textPlayerIntro).setVisible(
            "".isNotBlank()
        )

        containerView.findViewById<BadgeView>(R.id.viewPlayerBadge)
            .addBadgeView(ImageLoader.getBadges(item.user))

        // The avatar and the info block both open the same profile screen for this user.
        containerView.findViewById<CircleImageView>(R.id.imagePlayer)
            .singleClick {
                ProfileModule.service.toProfileAct(
                    containerView.context,
                    UserProfileIntent(item.user)
                )
            }

        containerView.findViewById<LinearLayout>(R.id.viewPlayerInfo)
            .singleClick {
                ProfileModule.service.toProfileAct(
                    containerView.context,
                    UserProfileIntent(item.user)
                )
            }



        containerView.findViewById<FollowView>(R.id.viewFollowGameSummary)
            .setOnFollowClick {
                // The first lambda receives the new relationship value. The second is empty, so on
                // failure the row stays as it is.
                gameAdapter.playHistoryViewModel.followUser(
                    containerView.context,
                    item.user.uid,
                    false,
                    true,
                    "LeaveRoom",
                    {
                        // Storing the result on the item lets a rebind of this row pick the cheers
                        // branch instead of showing follow again.
                        item.user.relationship = it

                        containerView.apply {
                            findViewById<View>(R.id.viewFollowGameSummary).setVisible(
                                false
                            )
                            // The follow view is refreshed even though it is hidden, so its status
                            // matches the item if it is shown again.
                            findViewById<FollowView>(R.id.viewFollowGameSummary).setFollowStatus(
                                item.user.uid, item.user.relationship, item.user.followRequestExpireAt
                            )
                            findViewById<View>(R.id.textCheers).setVisible(true)
                            findViewById<View>(R.id.textSent).setVisible(false)
                        }
                    },
                    {

                    })
            }

        containerView.findViewById<TextView>(R.id.textCheers)
            .singleClick {
                // first throws NoSuchElementException if the adapter holds no MatchSummaryGameInfo. The
                // duration uses finishTime and beginTime, not the startTime and endTime shown in
                // the game row.
                val gameSummaryItem = gameAdapter.items.first {
                    it is MatchSummaryGameInfo
                } as MatchSummaryGameInfo

                // A missing finish or begin time falls back to the current time. If only beginTime
                // is set, the span runs to now. If both are missing, the span is about 0.
                val endTime = gameSummaryItem.finishTime ?: System.currentTimeMillis()
                val startTime = gameSummaryItem.beginTime ?: System.currentTimeMillis()
                // The division truncates to whole minutes, for example 125000 ms gives 125000 / 60
                // / 1000 = 2.
                val time: Long = (endTime - startTime) / 60 / 1000
                // 发送 cheers 信息
                val msg = getContext().getString(
                    R.string.chat_auto_msg_cheers,
                    item.user.nickname,
                    time.toString()
                )
                val receiverID = item.user.uid
                val relationShipFollwer = item.user.relationship

                // These raw codes are mapped here directly, independently of RelationshipUtils.
                // Any other value, such as 0, is reported as a stranger.
                val relationship = when (relationShipFollwer) {
                    1 -> "ToMyFollower"
                    2 -> "ToWhoIFollow"
                    3 -> "ToFriend"
                    else -> "ToStranger"
                }
                // An empty formatted string skips sending the chat, but the analytics event is
                // still reported.
                if (msg.isNotEmpty()) {
                    val msgTask = TextChatParam()
                    // The chat id is formed from the PRIVATE_CHAT enum ordinal and the receiver's
                    // uid.
                    msgTask.setChatId(ChatType.PRIVATE_CHAT.ordinal, receiverID)
                    msgTask.text = msg
                    MsgTaskManager.sendTask(msgTask, null)
                }
                // The event carries the same relationship label and receiver id, and the text
                // returned by report is written through Logger.log.
                val reportMsg = AnalyticsLogger.report(
                    "Chat_SendCheers",
                    AnalyticsParams.of(
                        "relationship" to relationship,
                        "receiverID" to receiverID
                    ),
                    "chatSendCheersReport()---   relationship = ",
                    relationship,
                    " -- receiverID = ",
                    receiverID
                )
                Logger.log(reportMsg)

                // The sent state is not stored on the item, so rebinding the row recomputes the
                // controls from the relationship alone.
                containerView.apply {
                    findViewById<View>(R.id.viewFollowGameSummary).setVisible(
                        false
                    )
                    findViewById<View>(R.id.textCheers).setVisible(false)
                    findViewById<View>(R.id.textSent).setVisible(true)
                }
            }

    }
}
