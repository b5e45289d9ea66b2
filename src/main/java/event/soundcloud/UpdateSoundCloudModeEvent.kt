/*
 * An event payload with a start flag and a syncRecommend flag that defaults to false.
 */
package event.soundcloud

data class UpdateSoundCloudModeEvent(
    val start: Boolean,
    val syncRecommend: Boolean = false
)
