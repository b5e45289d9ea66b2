package com.maverick.base.util

/**
 * Tick of the app's heartbeat timer, posted on RxBus. count is the time in milliseconds since the
 * timer started (it advances in 100 ms steps), so subscribers act on multiples of it, e.g.
 * count % 60000 == 0 once a minute. tick and timeMillis are the same value; time is it in whole
 * seconds.
 */
class HeartBeatEvent(val count: Int) {

    val tick: Int
        get() = count

    val timeMillis: Int
        get() = count

    /** Milliseconds since the timer started, the same value as [count]. */
    val elapsed: Int
        get() = count

    val time: Long
        get() = count / 1000L

    /** Milliseconds of clock time since the timer started, the same value as [count]. */
    val clockTime: Int
        get() = count

    companion object {
        /**
         * Heartbeat seconds at which the playing track's play count is redrawn.
         */
        @JvmField
        val PlayCountMilestone: Set<Int> = setOf(1, 3, 5, 10, 30, 60)
    }
}
