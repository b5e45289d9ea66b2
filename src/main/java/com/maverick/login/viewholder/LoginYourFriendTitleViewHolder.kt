/*
 * Title row holder that inflates item_login_share_with_sms_lobby_user_title against the parent
 * without attaching it; it keeps a LoginFriendItemCallback as a mutable property but binds no data
 * and sets no listeners.
 */
package com.maverick.login.viewholder

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.util.LoginFriendItemCallback
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class LoginYourFriendTitleViewHolder(parent: ViewGroup, var clickListener: LoginFriendItemCallback, val containerView: View = LayoutInflateUtil.inflate(parent, R.layout.item_login_share_with_sms_lobby_user_title, parent, false, "<init>")) : BaseViewHolder(containerView) {
    internal val tag = "LoginYourFriendTitleViewHolder"
}
