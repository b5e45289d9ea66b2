/*
 * Holds a photo's file path with its pixel width and height.
 */
package media

data class SnapPhotoEntity(
    val path: String,
    val width: Int,
    val height: Int
)
