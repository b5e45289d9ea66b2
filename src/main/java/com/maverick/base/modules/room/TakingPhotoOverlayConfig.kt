/*
 * Holds whether a photo overlay shows, plus its countdown, which defaults to -1.
 */
package com.maverick.base.modules.room

data class TakingPhotoOverlayConfig(
    val show: Boolean,
    val countDownTime: Long = -1L
)
