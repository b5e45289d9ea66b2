/*
 * Row holder that inflates item_login_search_contacts_tips_title against the parent without
 * attaching it; it has no bind method, so the row shows only what the layout defines.
 */
package com.maverick.login.viewholder

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class LoginSearchContactsTipsTitleViewHolder(parent: ViewGroup, val containerView: View=LayoutInflateUtil.inflate(parent,R.layout.item_login_search_contacts_tips_title,parent,false,"<init>")):BaseViewHolder(containerView) {
    internal val tag = "LoginSearchContactsTipsTitleViewHolder"
}
