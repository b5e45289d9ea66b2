/*
 * Immutable value recording the end of playback for a video, whose Uri may be null.
 */
package video.playback

import android.net.Uri

data class VideoPlaybackCompleted(
    val videoUri: Uri?,
)
