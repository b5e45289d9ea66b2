package recording

import java.io.File

/**
 * What one recording writes: a video of [width] x [height] at [frameRate] fps and [bitrate] bps,
 * with an audio track when [hasAudio], into [outputDir]/[filePath] plus [fileSuffix]. [encoder]
 * names the video encoder in logs and on its thread.
 */
class RecordConfig private constructor(
    val width: Int,
    val height: Int,
    val bitrate: Int,
    val frameRate: Int,
    val outputDir: File,
    val filePath: String,
    val encoder: String,
    val hasAudio: Boolean,
    val clearOutputDir: Boolean,
    val fileSuffix: String,
) {
    val fileName: String get() = filePath
    val recordVideo: Boolean get() = width > 0 && height > 0
    val recordAudio: Boolean get() = hasAudio
    val videoWidth: Int get() = width
    val videoHeight: Int get() = height
    val videoBitRate: Int get() = bitrate
    val videoEncoderName: String get() = encoder
    val audioEncoderName: String get() = "$encoder-audio"

    /**
     * Full path of the file the recording is written to.
     */
    fun sourceFilePath(): String = File(outputDir, "$fileName$fileSuffix").absolutePath

    class Builder {
        var width: Int = 0
        var height: Int = 0
        var bitrate: Int = 0
        var frameRate: Int = 30
        var outputDir: File? = null
        var filePath: String = ""
        var encoder: String = ""
        var hasAudio: Boolean = false
        var clearOutputDir: Boolean = false
        var fileSuffix: String = ".mp4"

        fun build(): RecordConfig {
            val dir = checkNotNull(outputDir) { "outputDir must be set" }
            check(filePath.isNotBlank()) { "filePath must be set" }
            return RecordConfig(
                width, height, bitrate, frameRate, dir, filePath, encoder, hasAudio,
                clearOutputDir, fileSuffix
            )
        }
    }
}
