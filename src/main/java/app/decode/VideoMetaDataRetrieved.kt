/*
 * Link carrying video metadata, reported once that metadata has been retrieved.
 */
package app.decode

import com.maverick.multimedia.graph.MediaData
import com.maverick.multimedia.graph.base.MediaLink
import com.maverick.multimedia.media.utils.VideoMetaData

data class VideoMetaDataRetrieved(
    val meta: VideoMetaData,
) : MediaLink<MediaData>()
