package com.maverick.base.event

import com.maverick.base.entity.youtube.YouTubeVideo

/**
 * 建议下一首播放的Youtube
 */
data class SuggestPlayYouTubeVideoEvent(
    var youTubeVideo: YouTubeVideo
)
