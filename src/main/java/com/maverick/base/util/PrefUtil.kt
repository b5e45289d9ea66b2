/*
 * Gives Java callers static access to AppPrefs boolean reads with a caller-chosen default.
 */
package com.maverick.base.util

object PrefUtil {
    @JvmStatic
    fun getBoolean(key: String, defValue: Boolean): Boolean = AppPrefs.getBoolean(key, defValue)
}
