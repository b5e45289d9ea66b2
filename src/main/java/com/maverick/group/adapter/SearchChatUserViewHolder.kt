/*
 * Binds one user row of the search list: base position binding first, then the nickname, then a
 * card background that shows the item's selected flag.
 */
package com.maverick.group.adapter

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import kotlinx.android.extensions.LayoutContainer

class SearchChatUserViewHolder(override val containerView: View) : BaseViewHolder(containerView), LayoutContainer {
    fun bindUser(item: SearchChatUserItem.UserItem, position: Int) {
        super.bindTo(position)

        containerView.findViewById<TextView>(R.id.textNickname).text = item.user.nickname
        // The color is read from selected at bind time, so the card changes only when the row is
        // bound again after the flag changes.
        containerView.findViewById<CardView>(R.id.cardViewUserSelect).setCardBackgroundColor(
            ContextCompat.getColor(
                containerView.context,
                if (item.selected) {
                    R.color.colorRed30
                } else {
                    R.color.colorWhite20
                }))
    }
}
