package video.event

import android.net.Uri

/**
 * The video at [uri] finished loading in the room's player.
 */
class VideoPlaybackLoadedEvent(val uri: Uri)
