/*
 * Immutable data holder for a nullable video Uri, named for the loaded stage of playback.
 */
package video.playback

import android.net.Uri

data class VideoPlaybackLoaded(val videoUri: Uri?)
