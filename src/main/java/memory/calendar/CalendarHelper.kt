package memory.calendar

import java.util.Calendar

object CalendarHelper {

    // Today as a visible cell, so it equals the matching cell of the current month.
    fun today(): DayItem {
        val calendar = Calendar.getInstance()
        return DayItem(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH),
            isVisible = true
        )
    }

    // Number of days in the month; month is 1 to 12.
    fun monthDayCount(year: Int, month: Int): Int {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(year, month - 1, 1)
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }
}
