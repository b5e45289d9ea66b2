/*
 * Renders one explore list row for a UserItem. It loads the avatar, shows the formatted content
 * text, and shows either the follow view or the confirm and delete pair, depending on data.order.
 * Click handlers are set once in init and read the data field only when clicked, so bind must run
 * before any click can reach them. Each click either opens the user's profile through
 * ProfileModule or is passed to ExploreActionListener along with the current item's uid, seqId or
 * activityId.
 */
package com.maverick.explore.adapter.viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.kotlin_ext.setOnThrottleFirstClickListener
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.ProfileModule
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.explore.data.UserItem
import com.maverick.common.utils.DisplayFormatter
import app.explore.listener.ExploreActionListener
import app.mapper.ProtoMapper
import app.chat.getPbProfilePhotoUrl
import com.maverick.lobby.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_explore_add_friend_lobby_user.view.*

class ExploreAddFriendLobbyUserViewHolder(
    parent: ViewGroup,
    private val listener: ExploreActionListener,
    private val context: Context = parent.context,
    override val containerView: View = LayoutInflater.from(parent.context)
        .inflate(R.layout.item_explore_add_friend_lobby_user, parent, false),
) : BaseViewHolder(containerView), LayoutContainer {
    // Replaced on every bind, so a recycled holder's handlers act on the item now shown; touching
    // it before the first bind throws because it is lateinit.
    lateinit var data: UserItem

    fun bind(data: UserItem, position: Int) {
        super.bindTo(position)
        this.data = data
        // The placeholder and the error image are both the default avatar, so a slow, missing or
        // failed photo URL still leaves a face in the row.
        Glide.with(this.itemView)
            .load(data.userPb.getPbProfilePhotoUrl())
            .placeholder(R.drawable.default_user_avatar)
            .error(R.drawable.default_user_avatar)
            .into(containerView.findViewById<ImageView>(R.id.civActivitySuggestHeader))

        val genText = DisplayFormatter.parseXml(data.content)
        containerView.textHomeActivitySuggestTitle.text = genText
        // All three action views are hidden first because holders are recycled; the when below
        // turns on only the ones this order needs, so nothing left over from the previous item
        // stays visible.
        containerView.viewUserFollowView.setVisible(false)
        containerView.viewActivitySuggestConfirm.setVisible(false)
        containerView.viewActivitySuggestDelete.setVisible(false)

        // Order 2 and the default show the follow button, order 17 shows the confirm and delete actions
        when (data.order) {
            // This branch sets the same follow status as the else branch, only before making the
            // view visible rather than after.
            2 -> {
                containerView.viewUserFollowView.setFollowStatus(
                    data.getUid(),
                    data.relationship,
                    data.followRequestExpireAt
                )
                containerView.viewUserFollowView.setVisible(true)
            }
            17 -> {
                containerView.viewActivitySuggestConfirm.setVisible(true)
                containerView.viewActivitySuggestDelete.setVisible(true)
            }
            else -> {
                containerView.viewUserFollowView.setVisible(true)
                containerView.viewUserFollowView.setFollowStatus(
                    data.getUid(),
                    data.relationship,
                    data.followRequestExpireAt
                )
            }
        }
    }


    init {
        itemView.viewActivitySuggestParent.setOnThrottleFirstClickListener {
            ProfileModule.getService()
                .toProfileAct(context, UserProfileIntent(ProtoMapper.toUserWithFlag(data.userPb)))

        }
        // The confirm button forwards uid and seqId to the listener's onReportClick.
        containerView.viewActivitySuggestConfirm.setOnThrottleFirstClickListener {
            listener.onReportClick(context, data.getUid(), data.seqId)
        }
        containerView.viewActivitySuggestDelete.setOnThrottleFirstClickListener {
            listener.onShareClick(context, data.getUid(), data.activityId, data.seqId)
        }
        // This is assigned as a callback property rather than a throttled click listener, and it
        // passes the raw userPb instead of the uid.
        containerView.viewUserFollowView.onFollowClick = {
            listener.onUserClick(context, data.userPb)
        }

        // The swipe-revealed delete closes the slide layout and then makes the same listener call
        // as the delete button.
        containerView.textDelete.setOnThrottleFirstClickListener {
            containerView.slideLayout.smoothCloseSlide()
            listener.onShareClick(context, data.getUid(), data.activityId, data.seqId)
        }
    }
}
