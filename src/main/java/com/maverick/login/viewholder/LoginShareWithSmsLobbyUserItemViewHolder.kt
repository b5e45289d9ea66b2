/*
 * Binds one UserOnLobby to a row: the avatar, nickname and recommend reason come from the user.
 * The follow button's state comes from AppUserManager's cached user when one exists. Follow taps
 * show a network-error toast when offline and otherwise go to the LoginFriendItemCallback with the
 * row's stored position. Presses on the user-info area go through
 * LoginShareWithSmsLobbyUserTouchListener, which reports the lobby.
 */
package com.maverick.login.viewholder

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.entity.login.UserOnLobby
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.util.AppContext
import com.maverick.base.util.LoginFriendItemCallback
import com.maverick.base.util.login.LoginUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import toast.ToastUtils
import kotlinx.android.synthetic.main.item_login_share_with_sms_lobby_user_item.view.*
import app.chat.hasMovingProfilePhoto
import app.chat.smallProfilePhotoUrl

class LoginShareWithSmsLobbyUserItemViewHolder(parent: ViewGroup, var clickListener: LoginFriendItemCallback, val containerView: View = LayoutInflateUtil.inflate(parent, R.layout.item_login_share_with_sms_lobby_user_item, parent, false, "<init>")) : BaseViewHolder(containerView) {
    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Last bound adapter position; the follow lambda reads this field at tap time rather than the
     * argument, so a recycled row reports its newest position.
     */
    private var position = DEFAULT_POSITION
    fun bindTo(lobby: UserOnLobby, position: Int) {
        this.position = position
        var user = lobby.user
        containerView.ivHead.setImage(user.smallProfilePhotoUrl(), R.drawable.ic_avater_white10_loading, R.drawable.ic_avater_white10_loading, user.hasMovingProfilePhoto())
        containerView.tvNick.text = user.nickname
        containerView.tvRecommendReason.text = user.recommendReason




        //优先使用本地缓存用户的关注关系
        var relationship =user.relationship.toInt()
        var expireAt = user.followRequestExpireAt
        // A cache hit replaces relationship and expiry together, so the button never pairs a
        // cached relationship with the server's expiry; on a miss both values from lobby.user
        // stay.
        var cachedUser2 = AppUserManager.getCachedUser(user.uid)
        if (null!=cachedUser2){
            relationship=cachedUser2.relationship
            expireAt=cachedUser2.followRequestExpireAt
        }

        containerView.viewFriendFollow.setFollowStatus(user.uid,relationship,expireAt)
        containerView.viewFriendFollow.onFollowClick = {
            if (!NetworkUtil.isNetworkAvailable()){
                ToastUtils.show(AppContext.getContext(), AppContext.getContext().getString(R.string.Error_NetworkUnvailable))
            }else{
                clickListener.onFollowClick(user, this.position)
            }
        }
        // The button is hidden for the current user and shown for everyone else, so a recycled
        // row reused for another user shows it again.
        containerView.viewFriendFollow.setVisible(!LoginUtil.isCurrentUser(user.uid))
        // A new listener is set on every bind, replacing the old one, so presses report the lobby
        // now shown rather than one from before recycling.
        containerView.viewClickUserInfo.setOnTouchListener(LoginShareWithSmsLobbyUserTouchListener(this, lobby))
    }
}
