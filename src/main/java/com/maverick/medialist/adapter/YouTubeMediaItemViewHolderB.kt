/*
 * Binds a YouTube media list row the same way as the other holders: the position goes to
 * BaseViewHolder.bindTo, then the item and position go to the row's YouTubeMediaItemView found by
 * its id.
 */
package com.maverick.medialist.adapter

import android.view.View
import com.maverick.base.modules.medialist.YouTubeItem
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import com.maverick.medialist.widget.YouTubeMediaItemView

open class YouTubeMediaItemViewHolderB(
    val containerView: View,
    adapter: MediaListAdapter
) :
    BaseViewHolder(containerView) {

    open fun bind(item: YouTubeItem, position: Int) {
        super.bindTo(position)

        // findViewById runs on every bind, and it returns null if the inflated layout has no
        // viewYouTubeMediaItem.
        val view =
            containerView.findViewById<YouTubeMediaItemView>(R.id.viewYouTubeMediaItem)

        view.bindTo(item, position)
    }

}
