package com.maverick.base.util

object ClickUtil {
    /** True when at least [interval] ms have passed since [lastTime] (epoch millis). */
    @JvmStatic
    fun isIntervalElapsed(lastTime: Long, interval: Long): Boolean = StringUtils.isIntervalElapsed(lastTime, interval)
}
