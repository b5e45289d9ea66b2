/*
 * Gives Java callers a static check that text is neither null nor empty.
 */
package com.maverick.base.util

object StringUtil {
    @JvmStatic
    fun isNotEmpty(s: CharSequence?): Boolean = !s.isNullOrEmpty()
}
