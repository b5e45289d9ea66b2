/*
 * Holds a shared login timestamp, a 1000 ms interval and the log tag.
 */
package com.maverick.fsharethird.shareManager

object LoginShareManager {
    var lastLoginTime: Long = 0

    const val loginIntervalMs: Int = 1000
    const val TAG = "LoginShareManager"
}
