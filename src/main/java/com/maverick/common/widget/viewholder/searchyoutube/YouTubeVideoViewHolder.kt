/*
 * Holds a YouTube video search row inflated from item_search_youtube_video. Its listener is read
 * at event time by the video click and touch listeners and by YouTubeVideoImageTarget through
 * containerView. The companion object keeps a log tag and a shared highlight color.
 */
package com.maverick.common.widget.viewholder.searchyoutube

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.util.AppContext
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.base.widget.listener.YouTubeItemListener
import com.maverick.lobby.R
import kotlinx.android.extensions.LayoutContainer

class YouTubeVideoViewHolder(
    parent: ViewGroup,
    clickListener: YouTubeItemListener,
    override val containerView: View = LayoutInflateUtil.inflate2(parent, R.layout.item_search_youtube_video, parent, false, "<init>")
) : BaseViewHolder(containerView), LayoutContainer {
    /**
     * Assigning a new listener redirects later clicks and presses without rebuilding the click or
     * touch listeners.
     */
    var listener: YouTubeItemListener = clickListener

    companion object {
        val TAG = "YouTubeVideoViewHolder"

        /**
         * The color is resolved from the application context on first access and then kept for the
         * life of the process. Kotlin's default lazy synchronizes that first resolution across
         * threads.
         */
        val highlightColor: Lazy<Int> = lazy {
            ContextCompat.getColor(AppContext.context, R.color.default_text_color_highlight)
        }
    }
}
