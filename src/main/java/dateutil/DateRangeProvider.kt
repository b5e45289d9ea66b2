package dateutil

import java.util.Calendar

/**
 * The month range of the memory calendar, which ends at the current month.
 */
object DateRangeProvider {

    /** [start] is the current year, [end] the current month (1 to 12). */
    class DateRange(val start: Int, val end: Int)

    fun get(): DateRange {
        val calendar = Calendar.getInstance()
        return DateRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1)
    }
}
