/*
 * String helpers for link checks, compact counts and lenient number parsing; a non-numeric count
 * becomes "0" and a bad integer becomes the caller's default.
 */
package com.maverick.base.kotlin_ext

import com.maverick.base.util.StringUtils

fun isAppUrl(url: String): Boolean {
    return url.startsWith("https://st.app.example/") || url.startsWith("https://app.example/")
}

/**
 * Format a numeric string as a short count with a "k" or "M" suffix above the threshold.
 */
fun formatCount(count: String, threshold: Long = 10000, format: String = "%.1f"): String = when {
    !StringUtils.isNumeric(count) -> "0"
    // With the default threshold, "25000" gives 25000/1000 = "25.0k" and "2500000" gives "2.5M"; a
    // value equal to the threshold is returned as it is.
    StringUtils.parseLong(count) > threshold -> when {
        StringUtils.parseLong(count) <= 1000000 ->
            String.format(format, (StringUtils.parseLong(count) / 1000F).toDouble()) + "k"
        else -> String.format(format, StringUtils.parseLong(count) / 1000000F) + "M"
    }
    else -> count
}

/**
 * Short count with two decimals, above 1000.
 */
fun formatCompactCount(count: String): String = when {
    !StringUtils.isNumeric(count) -> "0"
    // "1500" becomes "1.50k", while "1000" is not above 1000 and stays unchanged.
    StringUtils.parseLong(count) > 1000L -> when {
        StringUtils.parseLong(count) <= 1000000 ->
            String.format("%.2f", (StringUtils.parseLong(count) / 1000F).toDouble()) + "k"
        else -> String.format("%.2f", StringUtils.parseLong(count) / 1000000F) + "M"
    }
    else -> count
}

/**
 * Removes every ".0", so "25.0k" becomes "25k".
 */
fun String?.stripDecimalZero(): String? = this?.replace(".0", "")

fun String?.parseIntOrDefault(defaultValue: Int):Int {
    return try {
        this?.toInt()?:defaultValue
    } catch (e: NumberFormatException) {
        defaultValue
    }
}
