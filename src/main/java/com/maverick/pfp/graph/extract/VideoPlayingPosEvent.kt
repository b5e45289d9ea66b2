/*
 * Graph link reporting a playback position in microseconds; toString labels it
 * VideoPlayingPosUpdated.
 */
package com.maverick.pfp.graph.extract

import com.maverick.multimedia.graph.MediaData
import com.maverick.multimedia.graph.base.MediaLink

data class VideoPlayingPosEvent(val timestampUs: Long) : MediaLink<MediaData>() {
    override fun toString() = "VideoPlayingPosUpdated(timestampUs=$timestampUs)"
}
