/*
 * Opens a MediaExtractor on the given uri at construction and later selects one of its tracks by
 * index.
 */
package app.media

import android.content.Context
import android.media.MediaExtractor
import android.net.Uri

class TrackSelector(context: Context, uri: Uri) {
    var extractor: MediaExtractor? = null
    var videoTrackIndex: Int = -1
    var audioTrackIndex: Int = -1
    var startUs: Long = 0L
    var endUs: Long = 0L

    init {
        extractor = MediaExtractor().also { it.setDataSource(context, uri, null) }
    }

    /**
     * Video wins when both indices are set; while both remain -1, nothing is selected.
     */
    fun selectPreferredTrack() {
        if (videoTrackIndex >= 0) {
            extractor!!.selectTrack(videoTrackIndex)
        } else if (audioTrackIndex >= 0) {
            extractor!!.selectTrack(audioTrackIndex)
        }
    }
}
