/*
 * Module-internal mutable holder for the last share time, starting at 0.
 */
package com.maverick.fsharethird.shareManager

internal object ShareTimestampHolder {
    var lastShareTime: Long = 0L
}
