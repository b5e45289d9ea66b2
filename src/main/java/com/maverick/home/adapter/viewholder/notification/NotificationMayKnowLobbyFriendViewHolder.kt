/*
 * Binds a may-know lobby friend notification into a row with the nickname, the recommendation
 * reason, an avatar with a letter fallback and a follow control set from the user's relationship.
 * The sip call view and the follow control are shown, and the hall invite view is hidden.
 */
package com.maverick.home.adapter.viewholder.notification

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.entity.NotificationMayKnowLobbyFriend
import com.maverick.base.kotlin_ext.defaultAvatarRes
import com.maverick.base.kotlin_ext.isGone
import androidx.core.view.isVisible
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.item_home_activity_may_know_lobby_friend.view.*
import app.chat.checkCallDisabled

class NotificationMayKnowLobbyFriendViewHolder(parent: ViewGroup, itemView: View = LayoutInflateUtil.inflate(parent, R.layout.item_home_activity_may_know_lobby_friend, parent, false, "<init>")) : BaseViewHolder(itemView) {
    fun bindData(data: NotificationMayKnowLobbyFriend) {
        val userRelation = data.data
        LogUtil.debug("civContactChildHead====>${userRelation.nickname}----${userRelation.recommendReason}")
        itemView.textFriendName.text = userRelation.nickname
        itemView.onlineFollowReasonTv.text = userRelation.recommendReason
        // The initial letter is written only when avatarUrl is empty: " bob " trims to "bob" and
        // shows "B", and a blank nickname clears the text. With a non-empty URL this text is left
        // as it was.
        if (userRelation.avatarUrl.isEmpty()) {
            if (userRelation.nickname.trim().isNotEmpty())
                itemView.textContactChildHead.text = userRelation.nickname.trim().substring(0, 1).uppercase()
            else itemView.textContactChildHead.text = ""
        }
        // The URL is passed even when empty, together with the default avatar resource. isMoving
        // follows isFollowing().
        itemView.civContactChildHead.setImage(userRelation.avatarUrl, defaultAvatarRes(), isMoving = userRelation.isFollowing())
        // the call-disabled result is not applied; the sip call view is never hidden here
        userRelation.userPb.checkCallDisabled()
        // These three visibilities are set on every bind, so a recycled row cannot keep another
        // item's layout.
        itemView.viewContactSipCall.isGone = false
        itemView.viewHallInviteContact.isVisible = false
        itemView.viewMayKnowUserFollowView.isVisible = true
        itemView.viewMayKnowUserFollowView.run {
            // The follow control takes the user's uid, relationship and followRequestExpireAt.
            setFollowStatus(userRelation.uid, userRelation.relationship, userRelation.followRequestExpireAt)
        }
    }
}
