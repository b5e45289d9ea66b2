package com.maverick.base.util

/** Ages from a birthday text (see [DateParser.getAge]). */
object DateUtils {
    @JvmStatic
    fun getAge(birthday: String?, pattern: String): Int = DateParser.getAge(birthday, pattern)

    /** Age in whole years of someone born on the date in [birthday] (read with [pattern]). */
    @JvmStatic
    fun parse(birthday: String?, pattern: String): Int = DateParser.getAge(birthday, pattern)
}
