/*
 * Wraps a decoded frame's source URI, metadata and shared texture as media data, ordered and
 * compared by the inherited timestamp alone.
 */
package app.decode

import android.net.Uri
import com.maverick.multimedia.graph.MediaData
import com.maverick.multimedia.graph.utils.MediaTexturePool.SharedMediaTexture
import com.maverick.multimedia.media.utils.VideoMetaData

data class DecodedVideoFrame(
    val videoUri: Uri,
    val videoMetaData: VideoMetaData,
    val sharedTexture: SharedMediaTexture
) : MediaData(), Comparable<MediaData> {
    /**
     * Maps the timestamp difference to its sign: timestamps 100 and 40 give 60, so 1; equal
     * timestamps give 0.
     */
    override fun compareTo(other: MediaData): Int {
        val cc = timestamp - other.timestamp
        if (cc > 0L) return 1
        if (cc == 0L) return 0
        return -1
    }

    // Frames count as equal when they share the same timestamp
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DecodedVideoFrame) return false
        return timestamp == other.timestamp
    }

    /**
     * Hashes only the timestamp, matching equals.
     */
    override fun hashCode(): Int = timestamp.hashCode()
}
