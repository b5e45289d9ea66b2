/*
 * Holds a log tag, a delay constant, and a mutable last-share time that starts at 0.
 */
package com.maverick.fsharethird.shareManager

object OpenAppStreakShareManager {
    const val TAG = "OpenAppStreakShareManager"

    const val DELAY_MILLIS = 1500

    var lastShareTime = 0L
}
