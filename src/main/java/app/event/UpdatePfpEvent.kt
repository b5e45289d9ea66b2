package app.event

/**
 * Carries two file paths: the webp image and its extracted first frame.
 */
data class UpdatePfpEvent(
    val webpPath: String,
    val firstFramePath: String)
