/*
 * Holds the home list's loading row, inflating item_home_view_loading into the parent unless a
 * view is passed, and exposes that root as loadingView.
 */
package com.maverick.home.adapter.viewholder

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class LoadingViewHolder(
    parent: ViewGroup,
    itemView: View = LayoutInflateUtil.inflate(parent, R.layout.item_home_view_loading, parent, false, "<init>")
) : BaseViewHolder(itemView) {
    val loadingView: View = itemView
}
