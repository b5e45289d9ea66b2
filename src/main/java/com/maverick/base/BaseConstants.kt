package com.maverick.base

object BaseConstants {
    /** Minimum wait between two "turn on notifications" prompts: three days, in milliseconds. */
    const val TURN_ON_NOTIFICATION_INTERVAL: Long = 3L * 24 * 60 * 60 * 1000
}
