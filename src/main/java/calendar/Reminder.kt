package calendar

/**
 * One reminder of a calendar event (a row of CalendarContract.Reminders): [minutes] before the
 * event start, delivered by [method] (CalendarContract.Reminders.METHOD_*).
 */
data class Reminder(
    var id: Long = 0,
    var eventId: Long = 0,
    var minutes: Int = 0,
    var method: Int = 0
)
