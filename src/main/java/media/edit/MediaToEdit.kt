/*
 * Pairs a media url with a key; both default to empty strings.
 */
package media.edit

data class MediaToEdit(
    val url: String = "",
    val key: String = ""
)
