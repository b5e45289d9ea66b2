/*
 * Immutable data holder for a nullable video Uri, named for the started stage of playback.
 */
package video.playback

import android.net.Uri

data class VideoPlaybackStarted(val videoUri: Uri?)
