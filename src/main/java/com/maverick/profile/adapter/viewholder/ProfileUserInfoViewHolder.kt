/*
 * Shows the profile's user info block and its list of people the viewer may know. The inner view
 * is bound once in init to the user id, the view model and the may-know listener, and its
 * web-access tap is handed to the profile listener. bindData then pushes the item's user and
 * may-know list into that view on each bind.
 */
package com.maverick.profile.adapter.viewholder

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.viewmodel.UserProfileViewModel
import com.maverick.lobby.R
import com.maverick.profile.delegate.ProfileActionListener
import com.maverick.profile.entity.FriendsProfileItem
import com.maverick.profile.listener.MayKnowActionListener
import kotlinx.android.synthetic.main.item_profile_user_info.view.*

class ProfileUserInfoViewHolder(
    parent: ViewGroup,
    private val userId: String,
    private val userProfileViewModel: UserProfileViewModel,
    private val profileClickListener: ProfileActionListener,
    private val clickListener: MayKnowActionListener,
    itemView: View = LayoutInflateUtil.inflate(parent, R.layout.item_profile_user_info, parent, false, "<init>")
) : BaseViewHolder(itemView) {

    init {
        itemView.viewProfileUserInfo.binds(userId, userProfileViewModel, clickListener)
        // The inner view only reports the tap; showing the tooltip is left to the
        // ProfileActionListener.
        itemView.viewProfileUserInfo.onViewVebClick = {
            profileClickListener.showWebAccessTooltip()
        }
    }

    fun bindData(data: FriendsProfileItem) {
        // The user and the people the viewer may know, which a refresh made before the row was
        // laid out could not hand to it.
        itemView.viewProfileUserInfo.updateViews(data.user)
        itemView.viewProfileUserInfo.refreshMayKnowFriends(data.mayKnowList)
    }
}
