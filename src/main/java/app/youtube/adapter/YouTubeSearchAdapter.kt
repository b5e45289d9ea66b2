package app.youtube.adapter

import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.youtube.BravoLio
import com.maverick.base.entity.youtube.YouTubeTrendingTitle
import com.maverick.base.entity.youtube.YouTubeVideoData
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.base.widget.listener.YouTubeItemListener
import com.maverick.common.widget.viewholder.searchyoutube.BravoLioClickListener
import com.maverick.common.widget.viewholder.searchyoutube.BravoLioTouchListener
import com.maverick.common.widget.viewholder.searchyoutube.BravoLioViewHolder
import com.maverick.common.widget.viewholder.searchyoutube.YouTubeTrendingTitleTouchListener
import com.maverick.common.widget.viewholder.searchyoutube.YouTubeTrendingTitleViewHolder
import com.maverick.common.widget.viewholder.searchyoutube.YouTubeVideoClickListener
import com.maverick.common.widget.viewholder.searchyoutube.YouTubeVideoImageTarget
import com.maverick.common.widget.viewholder.searchyoutube.YouTubeVideoTouchListener
import com.maverick.common.widget.viewholder.searchyoutube.YouTubeVideoViewHolder
import com.maverick.lobby.R

/**
 * The YouTube search screen's list: the sign-in row (BravoLio), the trending title and one row per
 * video. Every row reports a finger down to [listener] (the screen closes its keyboard); the
 * sign-in row and the video rows also report clicks, at most one per 500 ms. [comeFrom] is the
 * screen's purpose (2 start a room, 3 invite friends, other play), which the listener acts on.
 */
class YouTubeSearchAdapter(
    val activity: BaseActivity,
    val listener: YouTubeItemListener,
    val comeFrom: Int
) : BaseAdapter<Any>() {

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is BravoLio -> TYPE_SIGN_IN
        is YouTubeTrendingTitle -> TYPE_TITLE
        else -> TYPE_VIDEO
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = when (viewType) {
        TYPE_SIGN_IN -> BravoLioViewHolder(parent, listener)
        TYPE_TITLE -> YouTubeTrendingTitleViewHolder(parent, listener)
        else -> YouTubeVideoViewHolder(parent, listener)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        when (holder) {
            is BravoLioViewHolder -> {
                val data = getItem(position) as BravoLio
                val view = holder.containerView
                view.setOnTouchListener(BravoLioTouchListener(holder, data))
                view.setOnClickListener(BravoLioClickListener(false, view, 500L, false, holder))
            }
            is YouTubeTrendingTitleViewHolder -> {
                val data = getItem(position) as YouTubeTrendingTitle
                holder.containerView.setOnTouchListener(YouTubeTrendingTitleTouchListener(holder, data))
            }
            is YouTubeVideoViewHolder -> {
                val data = getItem(position) as YouTubeVideoData
                val view = holder.containerView
                // The loading view shows until the target puts the cover in place.
                view.findViewById<View>(R.id.loadingView).setVisible(true)
                Glide.with(activity).load(data.youTubeVideo.availableThumbUrl)
                    .into(YouTubeVideoImageTarget(holder))
                view.setOnTouchListener(YouTubeVideoTouchListener(holder, data))
                view.setOnClickListener(YouTubeVideoClickListener(false, view, 500L, false, holder, data))
            }
        }
    }

    companion object {
        const val TYPE_SIGN_IN = 0
        const val TYPE_TITLE = 1
        const val TYPE_VIDEO = 2
    }
}
