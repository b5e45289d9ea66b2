/*
 * Wraps an optional YouTubeVideo, which defaults to null when none is passed.
 */
package app.event

import com.maverick.base.entity.youtube.YouTubeVideo

data class FetchMediaContinueVideoEvent(
    val youtubeVideo: YouTubeVideo? = null,
)
