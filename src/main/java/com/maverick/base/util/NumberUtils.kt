package com.maverick.base.util

import com.maverick.base.kotlin_ext.formatCount

/* Counts (followers, following) shown in short form, reached through the class name. */
object NumberUtils {

    /** A count above 10000 in short form with one decimal, e.g. "12345" -> "12.3k", "2500000" -> "2.5M". */
    @JvmStatic
    fun abbreviate(count: String): String = formatCount(count, 10000L)

    /** Drops a zero decimal from a short count, e.g. "12.0k" -> "12k"; other text is returned as it is. */
    @JvmStatic
    fun format(count: String): String = count.replace(Regex("""\.0(?=[kM]?$)"""), "")
}
