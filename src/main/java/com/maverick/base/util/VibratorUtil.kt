package com.maverick.base.util

object VibratorUtil {
    /** Short haptic buzz of [millis] ms. */
    @JvmStatic
    fun vibrate(millis: Long) = DensityUtil.vibrate(millis)
}
