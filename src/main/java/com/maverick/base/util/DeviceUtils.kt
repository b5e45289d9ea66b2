package com.maverick.base.util

/** Facts about the device's screen that share layouts adjust to. */
object DeviceUtils {

    /** Pixels per dp of the screen. */
    @JvmStatic
    val density: Float
        get() = AppContext.context.resources.displayMetrics.density

    /**
     * Devices whose screen is no longer than 16:9; content placed for tall screens has to move up
     * on them.
     */
    @JvmStatic
    fun isSpecialDevice(): Boolean = ScreenUtils.isScreenRate169()
}
