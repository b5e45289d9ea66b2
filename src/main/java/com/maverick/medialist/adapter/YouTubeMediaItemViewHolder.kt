/*
 * Binds one YouTube media list row. bind first passes the position to BaseViewHolder.bindTo, then
 * looks up the YouTubeMediaItemView inside the row layout and hands it both the item and the
 * position.
 */
package com.maverick.medialist.adapter

import android.view.View
import com.maverick.base.modules.medialist.YouTubeItem
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import com.maverick.medialist.widget.YouTubeMediaItemView

open class YouTubeMediaItemViewHolder(
    val containerView: View,
    adapter: MediaListAdapter
) :
    BaseViewHolder(containerView) {

    /**
     * The base bindTo runs before the item view is filled, so the holder's position is set by the
     * time the child view renders the item.
     */
    open fun bind(item: YouTubeItem, position: Int) {
        super.bindTo(position)

        val view =
            containerView.findViewById<YouTubeMediaItemView>(R.id.viewYouTubeMediaItem)

        view.bindTo(item, position)
    }

}
