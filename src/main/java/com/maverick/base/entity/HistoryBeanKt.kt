/*
 * Formats a start and end millisecond timestamp as a short range, using the default time zone and
 * locale.
 */
@file:JvmName("HistoryBeanKt")

package com.maverick.base.entity

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

val simpleDateFormate = SimpleDateFormat("MM-dd HH:mm")
val hhmm = SimpleDateFormat("HH:mm")

fun formatPlayHistoryTimeStamp(timeSTart: Long?, timeEnd: Long?): String {
    // If either end is missing, the result is an empty string, not a partial range.
    if (timeSTart == null || timeEnd == null) {
        return ""
    }

    val startDate = Date(timeSTart)
    val endDate = Date(timeEnd)
    val startCalender = Calendar.getInstance()
    startCalender.time = startDate
    val startMonth = startCalender.get(Calendar.MONTH)
    val startDay = startCalender.get(Calendar.DAY_OF_MONTH)

    val endCalender = Calendar.getInstance()
    endCalender.time = endDate
    val endMonth = endCalender.get(Calendar.MONTH)
    val endDay = endCalender.get(Calendar.DAY_OF_MONTH)

    // When both ends have the same month and day, the end shows only hours and minutes, so 14:00
    // to 15:30 gives "MM-dd 14:00 - 15:30". Otherwise both ends show month and day.
    if (startMonth == endMonth && startDay == endDay) {
        return "${simpleDateFormate.format(startDate)} - ${hhmm.format(endDate)}"
    } else {
        return "${simpleDateFormate.format(startDate)} - ${simpleDateFormate.format(endDate)}"
    }
}

fun HistoryBean.formatTimeStamp(): String = formatPlayHistoryTimeStamp(this.timestamp, this.endTimeStamp)
