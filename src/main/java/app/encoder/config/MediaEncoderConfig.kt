package app.encoder.config

/**
 * Settings of one encoder. A video encoder uses all of them; an audio encoder only
 * [encoderName], which names its thread and log lines.
 */
data class MediaEncoderConfig(
    val width: Int = 0,
    val height: Int = 0,
    val frameRate: Int = 30,
    val videoBitRate: Int = 0,
    val encoderName: String = "",
)
