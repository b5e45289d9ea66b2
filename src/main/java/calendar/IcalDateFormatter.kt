/*
 * Formats a millisecond time's day, in the default time zone, as yyyyMMdd followed by T235959Z.
 */
package calendar

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object IcalDateFormatter {
    fun formatIcalTimestamp(timeMillis: Long): String {
        val date = Date(timeMillis)
        val datePart = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date)
        return "${datePart}T235959Z"
    }
}
