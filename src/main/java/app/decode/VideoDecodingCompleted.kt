/*
 * Link reporting that video decoding finished, carrying the total frame count.
 */
package app.decode

import com.maverick.multimedia.graph.MediaData
import com.maverick.multimedia.graph.base.MediaLink

data class VideoDecodingCompleted(
    val totalFrames: Int
) : MediaLink<MediaData>()
