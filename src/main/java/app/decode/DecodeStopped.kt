package app.decode

import com.maverick.multimedia.graph.MediaData
import com.maverick.multimedia.graph.base.MediaLink

/**
 * Fired when a decoding operation stops
 */
class DecodeStopped : MediaLink<MediaData>()
