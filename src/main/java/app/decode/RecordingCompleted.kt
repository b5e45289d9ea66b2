/*
 * Link reporting a finished recording, along with the path of its target file.
 */
package app.decode

import com.maverick.multimedia.graph.MediaData
import com.maverick.multimedia.graph.base.MediaLink

data class RecordingCompleted(
    /**
     * The target file
     */
    val targetFilePath: String
) : MediaLink<MediaData>()
