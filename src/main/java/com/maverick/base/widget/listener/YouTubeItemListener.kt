package com.maverick.base.widget.listener

import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.entity.youtube.YoutubeDataItem

/** Events of the YouTube search and trending rows. */
interface YouTubeItemListener {
    /** A finger went down on a row (the search keyboard can close). */
    fun tapItemDown(youtubeDataItem: YoutubeDataItem)

    /** A video row was clicked. */
    fun clickItem(youTubeVideo: YouTubeVideo)

    /** The "sign in to YouTube" row was clicked. */
    fun clickBravoLio()
}
