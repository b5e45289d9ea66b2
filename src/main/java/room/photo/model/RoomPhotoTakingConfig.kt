/*
 * Immutable photo-taking options that can only be created through the nested Builder, because the
 * primary constructor is private.
 */
package room.photo.model

import kotlin.random.Random

data class RoomPhotoTakingConfig private constructor(
    val isAutoTriggered: Boolean,
    val requireApiRequest: Boolean,
    val countDownTimeV3: Long = 0L
) {
    /**
     * Defaults to not auto-triggered, API request required and zero countdown; build copies
     * countDownTime into countDownTimeV3.
     */
    data class Builder(
        var isAutoTriggered: Boolean = false,
        var requireApiRequest: Boolean = true,
        var countDownTime : Long = 0L
    ) {
        fun build(): RoomPhotoTakingConfig =
            RoomPhotoTakingConfig(isAutoTriggered, requireApiRequest, countDownTime)
    }

    private val SKIP_VALID_CHECK = Random.nextInt(0, 1000)

    companion object
}
