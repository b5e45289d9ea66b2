/*
 * Holds one calendar event's fields as mutable values that default to zero or null, together with
 * its reminders. It has no logic of its own.
 */
package calendar

/**
 * As a data class, its equality, hashCode and copy cover every listed field, including the
 * reminders list.
 */
data class CalendarEvent(
    var id: Long = 0,
    var calID: Long = 0,
    var title: String? = null,
    var description: String? = null,
    var eventLocation: String? = null,
    var displayColor: Int = 0,
    var status: Int = 0,
    var start: Long = 0,
    var end: Long = 0,
    var duration: String? = null,
    var eventTimeZone: String? = null,
    var eventEndTimeZone: String? = null,
    var allDay: Int = 0,
    var accessLevel: Int = 0,
    var availability: Int = 0,
    var hasAlarm: Int = 0,
    var rRule: String? = null,
    var rDate: String? = null,
    var hasAttendeeData: Int = 0,
    var lastDate: Int = 0,
    var organizer: String? = null,
    var isOrganizerString: String? = null,
    var advanceTime: Int = 0,
    var reminders: List<Reminder>? = null
)
