package com.maverick.base.util

object VibrateUtil {
    /** Short haptic buzz of [millis] ms. */
    @JvmStatic
    fun vibrate(millis: Long) = DensityUtil.vibrate(millis)
}
