package com.maverick.base.util

object Utils {
    /**
     * When the app last went from the foreground to the background (epoch millis, 0 once the
     * splash screen has consumed it); the same value as [StringUtils.lastActiveTime].
     */
    @JvmStatic
    var appFrontToBackTime: Long
        get() = StringUtils.lastActiveTime
        set(value) {
            StringUtils.lastActiveTime = value
        }
}
