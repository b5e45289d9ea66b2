/*
 * Wraps one YouTubeVideo; equality delegates to that video's equals.
 */
package app.lobby.event

import com.maverick.base.entity.youtube.YouTubeVideo

data class YouTubeVideoMakeRekognition(val youtubeVideo: YouTubeVideo)
