/*
 * Binds one search-result row to its MorePartyUserView and forwards the view's call and invite
 * callbacks to the click listener; bindData must run before any call callback fires, since that
 * handler reads the lateinit data.
 */
package com.maverick.home.adapter

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.home.listeners.MorePartySearchClickListener
import com.maverick.home.widget.MorePartyUserView
import com.maverick.lobby.R
import app.home.item.MorePartyListItem

class MorePartySearchUserViewHolder internal constructor(
    parent: ViewGroup,
    clickListener: MorePartySearchClickListener,
    itemView: View = LayoutInflateUtil.inflate(
        parent,
        R.layout.item_more_party_search_user, parent, false, "<init>"
    )
) : BaseViewHolder(itemView) {

    /**
     * Replaced on each bindData, so call clicks report the item the row currently shows.
     */
    lateinit var data: MorePartyListItem

    val view: View = itemView

    init {
        itemView.findViewById<MorePartyUserView>(R.id.viewMorePartyUser).also {
            it.binds()
            it.onSwitch = { call ->
                clickListener.onCallClick(data, call)
            }
            // Forwards only the party, so invites do not depend on data being bound.
            it.onInviteContact = { party ->
                clickListener.onInviteContact(party)
            }
        }
    }

    /**
     * Shows the group, friend or contact of this row.
     */
    fun bindData(data: MorePartyListItem, position: Int) {
        super.bindTo(position)
        this.data = data
        view.findViewById<MorePartyUserView>(R.id.viewMorePartyUser).update(data)
    }
}
