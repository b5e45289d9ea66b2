/*
 * Formats epoch milliseconds with a caller-given pattern and also captures a few current calendar
 * fields.
 */
package com.maverick.base.kotlin_ext

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

fun formatDate(dateInMillis: Long, pattern: String): String {
    // The cast assumes the default-locale instance is a SimpleDateFormat, and the caller's pattern
    // replaces its own.
    with(DateFormat.getInstance() as SimpleDateFormat) {
        applyPattern(pattern)
        return format(Date(dateInMillis))
    }
}

/**
 * These are read once when the file's properties initialise and do not change as time passes.
 */
private val THIS_YEAR = Calendar.getInstance().get(Calendar.YEAR)
private val THIS_MONTH = Calendar.getInstance().get(Calendar.MONTH)
private val TODAY = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

private val HOUR_OF_DAY = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
private val MINUTE = Calendar.getInstance().get(Calendar.MINUTE)
