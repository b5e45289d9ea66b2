/*
 * Shared log tag, delay constant and mutable last-callback timestamp.
 */
package com.maverick.fsharethird.shareManager

object CallBackShareManager {
    const val logTag = "CallBackShareManager"
    const val delayMs = 1500

    var lastCallbackTime = 0L
}
