/*
 * Inflates the load-more row into the parent without attaching it. The row's content comes
 * entirely from that layout, since bindData sets nothing on the view.
 */
package com.maverick.home.adapter.viewholder.notification

import android.view.View
import android.view.ViewGroup

import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.entity.NotificationLoadMore
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class NotificationLoadMoreHolder(
    parent: ViewGroup,
    itemView: View = LayoutInflateUtil.inflate2(parent, R.layout.item_add_friends_load_more, parent, false, "<init>")
) : BaseViewHolder(itemView) {

    fun bindData(more: NotificationLoadMore) {
    }

}
