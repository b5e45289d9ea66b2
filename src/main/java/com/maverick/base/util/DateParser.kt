package com.maverick.base.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Birthdays: the stored yyyyMMdd number (e.g. 19990815) split into its parts, and ages computed
 * from a date text in a given pattern such as "yyyy/MM/dd".
 */
object DateParser {

    /** True for a stored birthday of exactly eight digits. */
    @JvmStatic
    fun isValidBirthday(birthday: Long): Boolean = birthday in 10_000_000L..99_999_999L

    /** Year of a stored birthday (1999 for 19990815), 0 when it is not valid. */
    @JvmStatic
    fun getYear(birthday: Long): Int = if (isValidBirthday(birthday)) (birthday / 10_000L).toInt() else 0

    /** Month of a stored birthday, 1..12 (8 for 19990815), 0 when it is not valid. */
    @JvmStatic
    fun getMonth(birthday: Long): Int = if (isValidBirthday(birthday)) ((birthday / 100L) % 100L).toInt() else 0

    /** Day of a stored birthday (15 for 19990815), 0 when it is not valid. */
    @JvmStatic
    fun getDay(birthday: Long): Int = if (isValidBirthday(birthday)) (birthday % 100L).toInt() else 0

    /** The date in [text] read with [pattern], or null when it does not match. */
    @JvmStatic
    fun parse(text: String?, pattern: String): Date? {
        if (text.isNullOrBlank()) {
            return null
        }
        return try {
            SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }.parse(text.trim())
        } catch (e: ParseException) {
            null
        }
    }

    /**
     * Age in whole years today of someone born on the date in [birthday] (read with [pattern]);
     * 0 when the text does not match or the date lies in the future.
     */
    @JvmStatic
    fun getAge(birthday: String?, pattern: String): Int {
        val date = parse(birthday, pattern) ?: return 0
        val birth = Calendar.getInstance().apply { time = date }
        val today = Calendar.getInstance()
        var age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR)
        val thisMonth = today.get(Calendar.MONTH)
        val birthMonth = birth.get(Calendar.MONTH)
        if (thisMonth < birthMonth ||
            (thisMonth == birthMonth && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))
        ) {
            age--
        }
        return if (age < 0) 0 else age
    }

    @JvmStatic
    fun calculateAge(birthday: String?, pattern: String): Int = getAge(birthday, pattern)

    @JvmStatic
    fun parseToInt(birthday: String?, pattern: String): Int = getAge(birthday, pattern)
}
