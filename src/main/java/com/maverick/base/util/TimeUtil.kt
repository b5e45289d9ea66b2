package com.maverick.base.util

object TimeUtil {
    /** True when at least [interval] ms have passed since [lastTime] (epoch millis). */
    @JvmStatic
    fun isIntervalPassed(lastTime: Long, interval: Long): Boolean = StringUtils.isIntervalElapsed(lastTime, interval)

    /** The device's time zone id, e.g. "America/New_York". */
    @JvmStatic
    fun getTimeZone(): String = StringUtils.getTimeZone()
}
