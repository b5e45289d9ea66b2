/*
 * Holds the YouTube search title row inflated from item_search_youtube_title. It also holds the
 * listener that YouTubeTrendingTitleTouchListener calls on each press.
 */
package com.maverick.common.widget.viewholder.searchyoutube

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.base.widget.listener.YouTubeItemListener
import com.maverick.lobby.R
import kotlinx.android.extensions.LayoutContainer

class YouTubeTrendingTitleViewHolder(
    parent: ViewGroup,
    clickListener: YouTubeItemListener,
    override val containerView: View = LayoutInflateUtil.inflate2(parent, R.layout.item_search_youtube_title, parent, false, "<init>")
) : BaseViewHolder(containerView), LayoutContainer {
    /**
     * The touch listener reads this on every finger-down, so assigning a different listener takes
     * effect on the next press without rebinding.
     */
    var listener: YouTubeItemListener = clickListener

    companion object {
        /**
         * Zero, the same value BravoLioViewHolder uses.
         */
        val viewType: Int = 0
    }
}
