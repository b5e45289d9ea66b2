/*
 * Holds a row inflated from item_youtube_login together with the listener that the BravoLio click
 * and touch listeners call into.
 */
package com.maverick.common.widget.viewholder.searchyoutube

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.base.widget.listener.YouTubeItemListener
import kotlinx.android.extensions.LayoutContainer

class BravoLioViewHolder(
    parent: ViewGroup,
    clickListener: YouTubeItemListener,
    override val containerView: View = LayoutInflateUtil.inflate2(parent, com.maverick.lobby.R.layout.item_youtube_login, parent, false, "<init>")
) : BaseViewHolder(containerView), LayoutContainer {
    /**
     * BravoLioClickListener and BravoLioTouchListener read this at event time, so assigning a new
     * listener redirects later taps without rebuilding them.
     */
    var listener: YouTubeItemListener = clickListener

    companion object {
        val viewType: Int = 0
    }
}
