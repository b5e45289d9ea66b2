/*
 * Row holder that inflates item_login_search_bottom against the parent without attaching it; it
 * binds no data, and its tag string only names the class.
 */
package com.maverick.login.viewholder

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class LoginSearchBottomViewHolder(parent: ViewGroup, val containerView: View= LayoutInflateUtil.inflate(parent,R.layout.item_login_search_bottom,parent,false,"<init>")):BaseViewHolder(containerView) {
    internal val tag = "LoginSearchBottomViewHolder"
}
