/*
 * Gives Java callers a static check, delegated to StringUtils, for whether Snapchat is installed.
 */
package com.maverick.base.util

object SnapchatUtils {
    @JvmStatic
    fun isSnapchatInstalled(): Boolean = StringUtils.isSnapchatInstalled()
}
