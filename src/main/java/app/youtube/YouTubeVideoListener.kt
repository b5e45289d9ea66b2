/*
 * Two callbacks: onEmpty, and onVideosLoaded, which receives a list of videos and a nextPageToken.
 */
package app.youtube

import com.maverick.base.entity.youtube.YouTubeVideo

interface YouTubeVideoListener {
    fun onEmpty()
    fun onVideosLoaded(videos: List<YouTubeVideo>, nextPageToken: String)
}
