/*
 * Link requesting further frame decoding from the start timestamp startPos.
 */
package app.decode

import com.maverick.multimedia.graph.MediaData
import com.maverick.multimedia.graph.base.MediaLink

data class DecodeMoreFrames(
    /**
     * The start decoding timestamp
     */
    val startPos: Long,
) : MediaLink<MediaData>()
