/*
 * Pairs a YouTube video with a source label defaulting to "Search".
 */
package com.maverick.base.entity

import com.maverick.base.entity.youtube.YouTubeVideo

data class PlayVideoAmpInfo(val youTubeVideo: YouTubeVideo,
                            var source: String = "Search")
