package pfpevents

/**
 * Bus event: a profile video was made, as the animated webp at [webpPath] with its first frame at
 * [firstFramePath].
 */
data class CameraStateEvent(val webpPath: String, val firstFramePath: String)
