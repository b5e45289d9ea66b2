package app.compress

import com.abedelazizshe.lightcompressorlibrary.VideoQuality

/**
 * A null frameRate or videoBitrate leaves that value to the compressor library.
 */
data class Configuration(
    var quality: VideoQuality = VideoQuality.MEDIUM,
    var frameRate: Int? = null,
    var isMinBitrateCheckEnabled: Boolean = true,
    var videoBitrate: Int? = null,
    var disableAudio: Boolean = false,
)

/** The name the video compression step uses for [Configuration]. */
typealias CompressConfiguration = Configuration
