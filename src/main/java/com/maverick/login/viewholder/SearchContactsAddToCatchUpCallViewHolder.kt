/*
 * Row holder that inflates item_login_search_contact_add_to_catch_up_call. It binds nothing
 * itself. Its mutable clickListener is the callback that the matching click and touch listener
 * classes call on add and on press.
 */
package com.maverick.login.viewholder

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.util.LoginFriendItemCallback
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class SearchContactsAddToCatchUpCallViewHolder(parent: ViewGroup, var clickListener: LoginFriendItemCallback, val containerView: View =LayoutInflateUtil.inflate(parent, R.layout.item_login_search_contact_add_to_catch_up_call,parent,false,"<init>")):BaseViewHolder(containerView) {
    companion object {
        const val DEFAULT_POSITION = 0
    }

}
