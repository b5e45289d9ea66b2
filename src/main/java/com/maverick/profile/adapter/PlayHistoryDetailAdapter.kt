/*
 * Shows the detail of one play history entry: a header row with title, time span and share button,
 * followed by rows for the users involved. Each HistoryDetailData carries its own view type, which
 * picks the holder; type 1 is the header and every other value is a user row. Holders are wired
 * with listeners once, at creation. Those listeners read historyDetails and listener from this
 * adapter at tap time, so the positions in historyDetails and in the RecyclerView have to stay in
 * step.
 */
package com.maverick.profile.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.maverick.base.entity.formatPlayHistoryTimeStamp
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.UserManager
import com.maverick.base.widget.ShapeView
import com.maverick.common.widget.FollowView
import com.maverick.lobby.R
import com.maverick.profile.adapter.viewholder.LayoutViewHolder
import com.maverick.profile.entity.HistoryDetailData
import com.maverick.profile.listener.RecyclerItemClickListener
import de.hdodenhof.circleimageview.CircleImageView
import app.room.mode.RoomModeUtils

/**
 * historyDetails is also read directly by ShareClickListener and PlayHistoryItemClickListener;
 * listener receives taps on user rows.
 */
class PlayHistoryDetailAdapter(
    val historyDetails: MutableList<HistoryDetailData>,
    val listener: RecyclerItemClickListener<HistoryDetailData>
) : RecyclerView.Adapter<LayoutViewHolder>() {
    override fun getItemCount() = historyDetails.size
    /**
     * The item's own type is the view type, so onCreateViewHolder and onBindViewHolder branch on
     * the same value.
     */
    override fun getItemViewType(position: Int): Int {
        return historyDetails[position].type
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LayoutViewHolder =
        when (viewType) {
            // Only the header holder gets a share button listener, and it reads header data at the
            // holder's current position.
            1 -> {
                PlayHistoryHeaderViewHolder(parent).apply {
                    val shareButton = itemView.findViewById<ShapeView>(R.id.shareButton)
                    shareButton.setOnClickListener(
                        ShareClickListener(false, shareButton, 500L, false, this@PlayHistoryDetailAdapter, this)
                    )
                }

            }
            else -> {
                // User rows get a follow handler built from this adapter and holder, plus a
                // whole-row tap listener that forwards to listener.
                PlayHistoryDetailUserViewHolder(parent).apply {
                    itemView.findViewById<FollowView>(R.id.viewProfileUserFollow)
                        .setOnFollowClick(
                            PlayHistoryDetailAdapterOnCreateViewHolderClosure2(this@PlayHistoryDetailAdapter, this)
                        )
                    itemView.setOnClickListener(
                        PlayHistoryItemClickListener(false, itemView, 500L, false, this@PlayHistoryDetailAdapter, this)
                    )
                }
            }
        }


    override fun onBindViewHolder(holder: LayoutViewHolder, position: Int) {
        when (holder) {
            is PlayHistoryDetailUserViewHolder -> {
                val data = historyDetails[position]
                val cacheData = historyDetails[position].cacheData
                data?.user?.let { user ->
                    Glide.with(holder.itemView)
                        .load(user.profilePhoto)
                        .into(holder.itemView.findViewById<CircleImageView>(R.id.userHeadPortraitIv))
                    holder.itemView.findViewById<TextView>(R.id.userNickNameTv).text =
                        user.nickname
                    // The current user's own row shows neither the follow control nor the sent
                    // label.
                    if (UserManager.isCurrentUser(user.uid)) {
                        holder.itemView.findViewById<FollowView>(R.id.viewProfileUserFollow)
                            .setVisible(false)
                        holder.itemView.findViewById<View>(R.id.profileUserSent).setVisible(false)
                    } else {
                        // Follow status is set before the visibility choice below, which may then
                        // hide the control.
                        holder.itemView.findViewById<FollowView>(R.id.viewProfileUserFollow)
                            .setFollowStatus(user.uid,user.relationship,user.followRequestExpireAt)
                        // For audience or speaker relationships, and for cached rows, the follow
                        // control is replaced by a label or by nothing. If cheerSent is set, the
                        // sent text shows. Otherwise rows from my profile show nothing, and other
                        // rows show the following text.
                        if (RoomModeUtils.isAudienceOrSpeaker(user.relationship) || cacheData) {
                            //cacheData 不显示
                            if (data.cheerSent) {
                                holder.itemView.findViewById<FollowView>(R.id.viewProfileUserFollow)
                                    .setVisible(false)
                                holder.itemView.findViewById<View>(R.id.profileUserSent)
                                    .setVisible(true)
                                (holder.itemView.findViewById<View>(R.id.profileUserSent) as ShapeView).setText(
                                    holder.itemView.context.getString(
                                        R.string.common_sent
                                    )
                                )
                            } else {
                                if (data.isFromMyProfile) {
                                    holder.itemView.findViewById<FollowView>(R.id.viewProfileUserFollow)
                                        .setVisible(false)
                                    holder.itemView.findViewById<View>(R.id.profileUserSent)
                                        .setVisible(false)
                                } else {
                                    holder.itemView.findViewById<FollowView>(R.id.viewProfileUserFollow)
                                        .setVisible(false)
                                    holder.itemView.findViewById<View>(R.id.profileUserSent)
                                        .setVisible(true)
                                    (holder.itemView.findViewById<View>(R.id.profileUserSent) as ShapeView).setText(
                                        holder.itemView.context.getString(
                                            R.string.common_following
                                        )
                                    )
                                }
                            }
                        } else {
                            // Any other relationship on non-cached data shows the follow control
                            // and hides the label.
                            holder.itemView.findViewById<FollowView>(R.id.viewProfileUserFollow)
                                .setVisible(true)
                            holder.itemView.findViewById<View>(R.id.profileUserSent).setVisible(false)
                        }
                    }
                }
            }
            is PlayHistoryHeaderViewHolder -> {
                val headerDetail = historyDetails[position].headerData
                // If headerData is null, only the share button is updated, and the title and
                // subtitle keep their earlier values.
                holder.itemView.findViewById<ShapeView>(R.id.shareButton).setVisible(true)
                if (headerDetail != null) {
                    // The title falls back to the game name when roomTitle is null or empty, and
                    // to an empty string when there is no game; e.g. roomTitle "" with gameName
                    // "Chess" shows "Chess".
                    holder.itemView.findViewById<TextView>(R.id.playHistoryTitle)
                        .text = if ((headerDetail.roomTitle.isNullOrEmpty()))
                        headerDetail.gameBean?.gameName ?: "" else headerDetail.roomTitle
                    holder.itemView.findViewById<TextView>(R.id.playHistorySubTitle)
                        .text = formatPlayHistoryTimeStamp(
                        headerDetail.timeStamp,
                        headerDetail.endTimestamp
                    )
                }
            }
        }

    }

    companion object
}
