/*
 * Collects formatting helpers for profile birthdays, zodiac signs, media durations and time
 * labels. Birthdays arrive as 8-digit longs: isEightDigitDate gates getBirthDayYy, getBirthDayMm
 * and getBirthDayDd, which cut the year, month and day out of the digits. getZodiacSign turns a
 * month and day into a localized sign name, and getZodiacIconId2 maps such a name to a drawable.
 * formatIsoDuration rewrites ISO 8601 duration text as colon-separated clock text by splitting it
 * and routing the pieces through formatHoursPrefix and the per-part formatters, all of which end
 * in padTwoDigits. Initialising the object reads strings through AppContext.context, so that
 * context must be ready before any member is first touched.
 */
package com.maverick.base.util

import android.content.Context
import android.text.TextUtils
import com.maverick.base.kotlin_ext.getPluralText
import com.maverick.base.kotlin_ext.parseIntOrDefault
import com.maverick.lobby.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.math.floor

internal object DateFormatManager {
    @JvmField
    var TAG = "DateFormatManager"

    /**
     * Resolved once, when the object is initialised, from the resources in effect at that moment;
     * a later locale change does not update these values.
     */
    private val AQUARIUS = AppContext.context.getString(R.string.zodiac_aquarius)
    private val PISCES = AppContext.context.getString(R.string.zodiac_pisces)
    private val ARIES = AppContext.context.getString(R.string.zodiac_aries)
    private val TAURUS = AppContext.context.getString(R.string.zodiac_taurus)
    private val GEMINI = AppContext.context.getString(R.string.zodiac_gemini)
    private val CANCER = AppContext.context.getString(R.string.zodiac_cancer)
    private val LEO = AppContext.context.getString(R.string.zodiac_leo)
    private val VIRGO = AppContext.context.getString(R.string.zodiac_virgo)
    private val LIBRA = AppContext.context.getString(R.string.zodiac_libra)
    private val SCORPIO = AppContext.context.getString(R.string.zodiac_scorpio)
    private val SAGITTARIUS = AppContext.context.getString(R.string.zodiac_sagittarius)
    private val CAPRICORN = AppContext.context.getString(R.string.zodiac_capricorn)

    /**
     * SimpleDateFormat keeps mutable state, so sharing this single instance across threads would
     * need external synchronization.
     */
    private val FORMAT_DATE_DEFAULT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    // 改造成12星座的图标
    @JvmStatic
    fun getZodiacIconId2(zodiac: String?): Int {
        LogUtil.info(TAG, "getZodiacIconId()---  come in zodiac = $zodiac")
        // Compares against strings fetched on every call, so the match follows the current locale.
        // Null, empty or unrecognized input yields R.drawable.transparent. The input is expected
        // in the same form that getZodiacSign returns.
        val iconRes = if (!TextUtils.isEmpty(zodiac)) {
            when (zodiac) {
                AppContext.context.getString(R.string.zodiac_aquarius) -> R.drawable.ic_aquarius
                AppContext.context.getString(R.string.zodiac_pisces) -> R.drawable.ic_pisces
                AppContext.context.getString(R.string.zodiac_aries) -> R.drawable.ic_aries
                AppContext.context.getString(R.string.zodiac_taurus) -> R.drawable.ic_taurus
                AppContext.context.getString(R.string.zodiac_gemini) -> R.drawable.ic_gemini
                AppContext.context.getString(R.string.zodiac_cancer) -> R.drawable.ic_cancer
                AppContext.context.getString(R.string.zodiac_leo) -> R.drawable.ic_leo
                AppContext.context.getString(R.string.zodiac_virgo) -> R.drawable.ic_virgo
                AppContext.context.getString(R.string.zodiac_libra) -> R.drawable.ic_libra
                AppContext.context.getString(R.string.zodiac_scorpio) -> R.drawable.ic_scorpio
                AppContext.context.getString(R.string.zodiac_sagittarius) -> R.drawable.ic_sagittarius
                AppContext.context.getString(R.string.zodiac_capricorn) -> R.drawable.ic_capricorn
                else -> R.drawable.transparent
            }
        } else {
            R.drawable.transparent
        }
        LogUtil.info(TAG, "getZodiacIconId()---  zodiacIconId = $iconRes")
        return iconRes
    }

    /**
     * Takes the last two characters of an 8-digit value, e.g. 12345678 gives "78" and so 78. Any
     * value that fails isEightDigitDate, or a parse error, yields 0.
     */
    fun getBirthDayDd(finalBirthDay: Long): Int {
        var result = 0
        if (isEightDigitDate(finalBirthDay)) {
            val birth = "" + finalBirthDay
            val dd = birth.substring(6, 8)
            try {
                result = dd.toInt()
                LogUtil.info(TAG, "appBirthDayDd()---  dd = $result")
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                LogUtil.info(TAG, "appBirthDayDd()---  NumberFormatException ")
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.info(TAG, "appBirthDayDd()---  Exception ")
                return 0
            }
        }
        return result
    }

    /**
     * Takes characters 4 and 5 of an 8-digit value, e.g. 12345678 gives 56, and returns 0 when the
     * value is not 8 digits long. No range check is made, so 56 comes back unchanged.
     */
    fun getBirthDayMm(finalBirthDay: Long): Int {
        var result = 0
        if (isEightDigitDate(finalBirthDay)) {
            val birth = "" + finalBirthDay
            val month = birth.substring(4, 6)
            try {
                result = month.toInt()
                LogUtil.info(TAG, "appBirthDayMm()---  mm = $result")
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                LogUtil.info(TAG, "appBirthDayMm()---  NumberFormatException ")
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.info(TAG, "appBirthDayMm()---  Exception ")
                return 0
            }
        }
        return result
    }

    /**
     * Takes the first four characters of an 8-digit value, e.g. 12345678 gives 1234, and returns 0
     * for anything else.
     */
    fun getBirthDayYy(finalBirthDay: Long): Int {
        var result = 0
        if (isEightDigitDate(finalBirthDay)) {
            val birth = "" + finalBirthDay
            val dd = birth.substring(0, 4)
            try {
                result = dd.toInt()
                LogUtil.info(TAG, "appBirthDayYy()---  yy = $result")
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                LogUtil.info(TAG, "appBirthDayYy()---  NumberFormatException ")
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.info(TAG, "appBirthDayYy()---  Exception ")
                return 0
            }
        }
        return result
    }

    /**
     * Treats `hours` as a count of days converted to hours, and `minutes` as extra hours added on
     * top, e.g. ("1", "5") gives 24 + 5 = 29 and so "29:". If `hours` is not numeric the result
     * stays "00:". An empty or non-numeric `minutes` leaves just the day hours, e.g. ("2", "")
     * gives "48:".
     */
    fun formatHoursPrefix(hours: String?, minutes: String?): String {
        var prefix = "00:"
        if (StringUtils.isNumeric(hours)) {
            val hoursNum = hours.parseIntOrDefault(0)
            var tHours = hoursNum * 24 // 一天24小时
            prefix = if (TextUtils.isEmpty(minutes)) {
                "${padTwoDigits(tHours)}:"
            } else {
                if (StringUtils.isNumeric(minutes)) {
                    val tMinutes = minutes.parseIntOrDefault(0)
                    tHours += tMinutes
                    "${padTwoDigits(tHours)}:"
                } else {
                    "${padTwoDigits(tHours)}:"
                }
            }
        }
        return prefix
    }

    /**
     * 格式化时间
     *
     * @param isoDuration 如： PT44M14S 转成 44:14
     * @return String
     */
    fun formatIsoDuration(isoDuration: String?): String {
        // Fallback for null or empty input and for any shape that the branches below reject.
        var time = "00:00:00"
        if (!TextUtils.isEmpty(isoDuration)) {
            // Time-only form. The letters H, M and S are turned into separators, so which letters
            // were present decides how the split parts are read.
            if (isoDuration!!.contains("PT")) {
                var hours = "00:"
                var minutes = "00:"
                var seconds = "00"
                val hasH = isoDuration.contains("H")
                val hasM = isoDuration.contains("M")
                val hasS = isoDuration.contains("S")

                ////    PT#H#M#S
                ////	1.PT60
                ////	2.PT#S, PT#M, PT#H
                ////	3.PT#M#S,PT#H#M，PT#H#S
                ////	4.PT#H#M#S
                ////    PT#H#M#S
                var text = isoDuration.replace("PT", "")
                text = text.replace("H", ":")
                text = text.replace("M", ":")
                text = text.replace("S", "")
                // A trailing H or M leaves an empty last element. "PT44M14S" becomes "44:14" and
                // splits into two parts, while "PT5M" becomes "5:" and also splits into two parts,
                // the second empty. Only a seconds-only value such as "PT30S" gives one part.
                val arr = text.split(":")
                when (arr.size) {
                    1 -> {
                        val str1 = arr[0]
                        when {
                            hasH -> {
                                hours = formatHourPart(str1)
                            }

                            hasM -> {
                                minutes = formatMinutePart(str1)
                            }

                            else -> {
                                seconds = formatSecondPart(str1)
                            }
                        }
                    }

                    2    -> {
                        val str1 = arr[0]
                        val str2 = arr[1]
                        when {
                            hasH && hasM -> {
                                hours = formatHourPart(str1)
                                minutes = formatMinutePart(str2)
                            }

                            hasH && hasS -> {
                                hours = formatHourPart(str1)
                                seconds = formatSecondPart(str2)
                            }

                            hasH         -> {
                                hours = formatHourPart(str1)
                            }

                            else         -> {
                                minutes = formatMinutePart(str1)
                                seconds = formatSecondPart(str2)
                            }
                        }


                    }

                    3    -> {
                        val str1 = arr[0]
                        val str2 = arr[1]
                        val str3 = arr[2]
                        hours = formatHourPart(str1)
                        minutes = formatMinutePart(str2)
                        seconds = formatSecondPart(str3)
                    }
                }

                // Hours are dropped when they format as "00:", so "PT44M14S" ends as "44:14" while
                // "PT1H2M3S" gives "01:02:03". An explicit zero hour such as "PT0H…" is dropped
                // too.
                time = "${if (hours == "00:") "" else hours}${minutes}${seconds}"
            } else {
                // Day form. Only text containing both "P" and "DT" goes on, so a day count without
                // a time part, such as "P1D", returns the fallback.
                if (!isoDuration.contains("P") || !isoDuration.contains("DT")) {
                    return time
                }
                ////    错误的格式0，不处理
                if (isoDuration.contains("W")
                    || isoDuration.substringBefore("T").contains("M")
                    || isoDuration.contains("Y")
                ) {
                    // Weeks, years and months (an M before the T) are not handled and return the
                    // fallback.
                    return time
                }
                ////    P#DT#H#M#S
                ////	1.P#DT
                ////	2.P#DT#H，P#DT#M，P#DT#S
                ////	3.P#DT#H#M,P#DT#H#S,P#DT#M#S
                ////	4.P#DT#H#M#S
                var hours = "00:"
                var minutes = "00:"
                var seconds = "00"

                ////	此三种格式不会出现：
                ////	1.P#DTM#H#S
                ////	2.P#DTS#H#M
                var hasDT = isoDuration.contains("DT")
                val hasH = isoDuration.contains("H")
                val hasM = isoDuration.contains("M")
                val hasS = isoDuration.contains("S")

                //获取D H M S
                var text = isoDuration.replace("P", "")
                // Days become the first part, e.g. "P1DT2H3M4S" turns into "1:2:3:4" and splits
                // into four parts.
                text = text.replace("DT", ":")
                text = text.replace("H", ":")
                text = text.replace("M", ":")
                text = text.replace("S", "")

                // As in the time-only branch, a trailing H or M, or a bare "DT", leaves an empty
                // last element. For example, "P1DT5H" becomes "1:5:" and gives three parts, not
                // two.
                val arr = text.split(":")
                when (arr.size) {
                    1 -> { //1.P#DT
                        val dd = arr[0]
                        hours = formatHoursPrefix(dd, "")
                    }

                    2    -> {
                        val str1 = arr[0]
                        val str2 = arr[1]

                        when {
                            hasDT && hasH -> {
                                hours = formatHoursPrefix(str1, str2)
                            }

                            hasDT && hasM -> {
                                hours = formatHoursPrefix(str1, "")
                                minutes = formatMinutePart(str2)
                            }

                            else          -> {
                                hours = formatHoursPrefix(str1, "")
                                seconds = formatSecondPart(str2)
                            }
                        }
                    }

                    3    -> {
                        val str1 = arr[0]
                        val str2 = arr[1]
                        val str3 = arr[2]

                        when {
                            hasDT && hasH && hasM -> {
                                hours = formatHoursPrefix(str1, str2)
                                minutes = formatMinutePart(str3)
                            }

                            hasDT && hasH && hasS -> {
                                hours = formatHoursPrefix(str1, str2)
                                seconds = formatSecondPart(str3)
                            }

                            hasDT && hasM && hasS -> {
                                hours = formatHoursPrefix(str1, "")
                                minutes = formatMinutePart(str2)
                                seconds = formatSecondPart(str3)
                            }

                            hasDT && hasH         -> {
                                hours = formatHoursPrefix(str1, str2)
                            }

                            hasDT && hasM         -> {
                                hours = formatHoursPrefix(str1, "")
                                minutes = formatMinutePart(str2)
                            }

                            else                  -> {
                            }
                        }
                    }

                    4    -> {
                        val str1 = arr[0]
                        val str2 = arr[1]
                        val str3 = arr[2]
                        val str4 = arr[3]

                        // Days and hours are merged into one hour count, e.g. "1" and "2" give
                        // "26:", so "P1DT2H3M4S" returns "26:03:04".
                        hours = formatHoursPrefix(str1, str2)
                        minutes = formatMinutePart(str3)
                        seconds = formatSecondPart(str4)
                    }
                }

                // Unlike the time-only branch, the hour part is always kept here.
                time = "$hours$minutes$seconds"
            }
        }
        return time
    }

    /**
     * Seconds at or below zero give "00:00". Under an hour the text is mm:ss, e.g. 125 gives
     * "02:05". Otherwise it is hh:mm:ss: 3725 gives 62 total minutes, which splits into 1 hour, 2
     * minutes and 5 seconds, and so "01:02:05".
     */
    fun formatDuration(seconds: Int): String {
        var result = "00:00"
        if (seconds > 0) {
            val minute = 60
            val hour = 60 * minute
            val totalMinute = seconds / minute
            if (totalMinute < 60) {
                val left = seconds % minute
                result = "${padTwoDigits(totalMinute)}:${padTwoDigits(left)}"
            } else {
                val totalHour = totalMinute / 60
                // Durations of 60 hours or more (216000 seconds and up) are capped at "59:59:59".
                if (totalHour > 59) {
                    result = "59:59:59"
                } else {
                    val min = totalMinute % 60
                    val second = seconds - totalHour * hour - min * 60
                    result =
                        "${padTwoDigits(totalHour)}:${padTwoDigits(min)}:${padTwoDigits(second)}"
                }
            }
        }
        return result
    }

    /**
     * Numeric input is padded and given a trailing colon, e.g. "7" gives "07:"; anything else
     * gives "00:". formatMinutePart builds the same text.
     */
    fun formatHourPart(s: String?): String {
        return if (StringUtils.isNumeric(s)) {
            val value = s.parseIntOrDefault(0)
            "${padTwoDigits(value)}:"
        } else {
            "00:"
        }
    }

    fun formatMinutePart(s: String?): String {
        return if (StringUtils.isNumeric(s)) {
            val value = s.parseIntOrDefault(0)
            "${padTwoDigits(value)}:"
        } else {
            "00:"
        }
    }

    /**
     * Works the same as the hour and minute parts but adds no trailing colon, since seconds end
     * the string.
     */
    fun formatSecondPart(s: String?): String {
        return if (StringUtils.isNumeric(s)) {
            val value = s.parseIntOrDefault(0)
            "${padTwoDigits(value)}"
        } else {
            "00"
        }
    }

    /**
     * 个位数补0
     * eg: 5转成05
     * 10转成10
     */
    fun padTwoDigits(value: Int): String {
        // Only 0 to 9 get a leading zero. Negatives and larger numbers are returned as is, e.g. -5
        // gives "-5" and 125 gives "125".
        return if (value in 0..9) {
            "0$value"
        } else {
            "$value"
        }
    }

    fun formatMinutesSeconds(durationSeconds: Int): String {
        val duration = durationSeconds
        val minute = 60
        // Minutes are not wrapped into hours, e.g. 3725 gives 62 and 5 and so "62:05". Integer
        // division truncates toward zero, so -65 gives -1 minute and -5 seconds.
        val totalMinute = duration / minute
        val second = duration - minute * totalMinute
        // Zero seconds gives an empty string, and so does any value where both parts come out
        // negative.
        if (totalMinute == 0 && second == 0) {
            return ""
        }
        return if (totalMinute < 0 && second < 0) {
            ""
        } else "${padTwoDigits(totalMinute)}:${padTwoDigits(second)}"
    }


    fun getRelativeTimeText(context: Context, timestamp: Long): String {
        // `timestamp` is read as epoch seconds. A time in the future gives a negative difference
        // and falls into "just now".
        val cTimestamp = System.currentTimeMillis() / 1000 - timestamp
        // Buckets the elapsed seconds: under 60 is just now, under 3600 is minutes, under 86400 is
        // hours, under 604800 is days, and anything longer is weeks. Each count truncates, e.g.
        // 7199 seconds gives 1 hour. The last argument to getPluralText is a short form such as
        // "5m".
        return if (cTimestamp < 60) {
            context.getString(R.string.common_time_just_now)
        } else if (cTimestamp < 60 * 60) {
            val minutes: Long = cTimestamp / 60
            if (minutes > 1) {
                getPluralText(
                    context,
                    R.string.chat_time_minutes,
                    arrayOf(minutes),
                    "${minutes}m"
                )
            } else {
                getPluralText(context, R.string.chat_time_minutes, arrayOf(minutes), "${minutes}m")
            }
        } else if (cTimestamp < 60 * 60 * 24) {
            val hours = cTimestamp / 60 / 60
            if (hours > 1) {
                getPluralText(context, R.string.chat_time_hours, arrayOf(hours), "${hours}h")
            } else {
                getPluralText(context, R.string.chat_time_hours, arrayOf(hours), "${hours}h")
            }
        } else if (cTimestamp in 60 * 60 * 24..60 * 60 * 24 * 7 - 1) {
            val days = cTimestamp / 60 / 60 / 24
            if (days > 1) {
                getPluralText(context, R.string.chat_time_days, arrayOf(days), "${days}d")
            } else {
                getPluralText(context, R.string.chat_time_days, arrayOf(days), "${days}d")
            }
        } else {
            // Weeks are floored, e.g. 1,300,000 / 604800 ≈ 2.15 gives 2.
            var week = floor(cTimestamp / (60 * 60 * 24 * 7f)).toInt()
            if (week > 1) {
                getPluralText(context, R.string.chat_time_weeks, arrayOf(week), "${week}w")
            } else {
                if (week == 0) {
                    week = 1
                }
                getPluralText(context, R.string.chat_time_weeks, arrayOf(week), "${week}w")
            }
        }
    }

    fun formatMonthDay(time: Long): String {
        val simpleDateFormat =
            SimpleDateFormat("MM", Locale.getDefault())
        // `time` is epoch milliseconds. The month number picks a fixed English abbreviation
        // regardless of locale, producing text shaped like "<Mon>.dd, yyyy".
        val month = simpleDateFormat.format(Date(time))
        val monthStr = if (TextUtils.isEmpty(month)) {
            ""
        } else when (month) {
            "1", "01" -> "Jan"
            "2", "02" -> "Feb"
            "3", "03" -> "Mar"
            "4", "04" -> "Apr"
            "5", "05" -> "May"
            "6", "06" -> "Jun"
            "7", "07" -> "Jul"
            "8", "08" -> "Aug"
            "9", "09" -> "Sep"
            "10"      -> "Oct"
            "11"      -> "Nov"
            "12"      -> "Dec"
            else      -> ""
        }

        val str = SimpleDateFormat(
            "dd, yyyy",
            Locale.getDefault()
        ).format(Date(time))
        // If the month text matched none of the listed strings, the whole date falls back to the
        // numeric "MM-dd, yyyy" pattern.
        return if (TextUtils.isEmpty(monthStr)) {
            SimpleDateFormat(
                "MM-dd, yyyy",
                Locale.getDefault()
            ).format(Date(time))
        } else {
            "$monthStr.$str"
        }
    }

    fun getZodiacSign(month: Int, day: Int): String? {
        var sign: String? = null
        // A non-positive month or day, or a month outside 1..12, returns null. Days are not
        // checked against the month's length.
        if (month > 0 && day > 0) {
            sign = when (month) {
                // Each month switches sign on the listed day, e.g. month 8 day 23 gives the Leo
                // string and day 24 gives the Virgo string.
                1  -> if (day >= 21) AppContext.context.getString(R.string.zodiac_aquarius) else AppContext.context.getString(R.string.zodiac_capricorn)
                2  -> if (day >= 20) AppContext.context.getString(R.string.zodiac_pisces) else AppContext.context.getString(R.string.zodiac_aquarius)
                3  -> if (day >= 21) AppContext.context.getString(R.string.zodiac_aries) else AppContext.context.getString(R.string.zodiac_pisces)
                4  -> if (day >= 21) AppContext.context.getString(R.string.zodiac_taurus) else AppContext.context.getString(R.string.zodiac_aries)
                5  -> if (day >= 22) AppContext.context.getString(R.string.zodiac_gemini) else AppContext.context.getString(R.string.zodiac_taurus)
                6  -> if (day >= 22) AppContext.context.getString(R.string.zodiac_cancer) else AppContext.context.getString(R.string.zodiac_gemini)
                7  -> if (day >= 23) AppContext.context.getString(R.string.zodiac_leo) else AppContext.context.getString(R.string.zodiac_cancer)
                8  -> if (day >= 24) AppContext.context.getString(R.string.zodiac_virgo) else AppContext.context.getString(R.string.zodiac_leo)
                9  -> if (day >= 24) AppContext.context.getString(R.string.zodiac_libra) else AppContext.context.getString(R.string.zodiac_virgo)
                10 -> if (day >= 24) AppContext.context.getString(R.string.zodiac_scorpio) else AppContext.context.getString(R.string.zodiac_libra)
                11 -> if (day >= 23) AppContext.context.getString(R.string.zodiac_sagittarius) else AppContext.context.getString(R.string.zodiac_scorpio)
                12 -> if (day >= 22) AppContext.context.getString(R.string.zodiac_capricorn) else AppContext.context.getString(R.string.zodiac_sagittarius)
                else -> null
            }
        }
        return sign
    }

    fun isRecentTime(timeStr: String, birthTimestamp: Long): Boolean {
        // `timeStr` is only checked for being empty or equal to "1970-1-1". The age itself comes
        // from `birthTimestamp`, in epoch seconds.
        return if (TextUtils.isEmpty(timeStr) || timeStr == "1970-1-1") {
            false
        } else {
            val now = System.currentTimeMillis() / 1000 //当前时间戳 to 秒
            val cTimestamp = now - birthTimestamp
            // A timestamp up to 10 minutes in the future is tolerated; anything further ahead
            // counts as not recent.
            if (cTimestamp < 0L && abs(cTimestamp) >= 10 * 60L) {
                false
            } else {
                // Recent means under 1825 days, i.e. 157,680,000 seconds.
                cTimestamp < 60 * 60 * 24 * 1825L
            }
        }
    }

    // build-form  新的出生日期是8位数字的时间戳
    fun isEightDigitDate(timestamp: Long): Boolean {
        // Only counts digits. Any positive value from 10000000 to 99999999 passes, including ones
        // whose month or day parts are out of range, such as 12345678.
        var flag = false
        if (timestamp > 0) {
            val date = "$timestamp"
            if (!TextUtils.isEmpty(date) && date.length == 8) {
                flag = true   // 是8位数字的时间戳
            }
        }
        return flag
    }

}
