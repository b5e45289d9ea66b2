/*
 * Immutable value pairing a video's nullable Uri with a player event code and its optional Bundle.
 */
package video.playback

import android.net.Uri
import android.os.Bundle

data class VideoPlaybackError(
    val videoUri: Uri?,
    val eventCode: Int,
    val bundle: Bundle?,
)
