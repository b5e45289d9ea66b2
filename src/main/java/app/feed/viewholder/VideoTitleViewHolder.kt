package app.feed.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

/**
 * The title row above the feed's video timeline; it shows static text only.
 */
class VideoTitleViewHolder(
    parent: ViewGroup,
    val containerView: View = LayoutInflater.from(parent.context)
        .inflate(R.layout.item_feed_video_title, parent, false)
) : BaseViewHolder(containerView)
