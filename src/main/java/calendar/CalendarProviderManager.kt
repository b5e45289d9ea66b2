package calendar

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import java.util.TimeZone

/**
 * Reads and writes the device calendar through CalendarContract: the app's own local calendar
 * (found by [accountName]), its events, and their reminders. All calls need the calendar
 * permissions; a SecurityException is reported the same way as a missing row.
 */
object CalendarProviderManager {

    const val calendarName = "lobby"
    const val accountName = "lobby@local"
    const val displayName = "Lobby"

    /** Id of the app's calendar, or -1 when the device has none yet. */
    fun findCalendarId(context: Context): Long {
        return runCatching {
            context.contentResolver.query(
                CalendarContract.Calendars.CONTENT_URI,
                arrayOf(CalendarContract.Calendars._ID),
                "${CalendarContract.Calendars.ACCOUNT_NAME} = ?",
                arrayOf(accountName),
                null
            )?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getLong(0) else -1L
            } ?: -1L
        }.getOrDefault(-1L)
    }

    /** Ids of every event titled [title], in any calendar. */
    fun isExistEvent(context: Context, title: String): List<Long> {
        return runCatching {
            val ids = mutableListOf<Long>()
            context.contentResolver.query(
                CalendarContract.Events.CONTENT_URI,
                arrayOf(CalendarContract.Events._ID),
                "${CalendarContract.Events.TITLE} = ?",
                arrayOf(title),
                null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(0))
                }
            }
            ids.toList()
        }.getOrDefault(emptyList())
    }

    /** The events of calendar [calendarId]; null when the calendar can't be read. */
    fun queryEventsByCalendar(context: Context, calendarId: Long): List<CalendarEvent>? {
        return runCatching {
            val events = mutableListOf<CalendarEvent>()
            context.contentResolver.query(
                CalendarContract.Events.CONTENT_URI,
                arrayOf(
                    CalendarContract.Events._ID,
                    CalendarContract.Events.TITLE,
                    CalendarContract.Events.DESCRIPTION,
                    CalendarContract.Events.EVENT_LOCATION,
                    CalendarContract.Events.DTSTART,
                    CalendarContract.Events.DTEND,
                    CalendarContract.Events.RRULE
                ),
                "${CalendarContract.Events.CALENDAR_ID} = ?",
                arrayOf(calendarId.toString()),
                null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    events.add(
                        CalendarEvent(
                            id = cursor.getLong(0),
                            calID = calendarId,
                            title = cursor.getString(1),
                            description = cursor.getString(2),
                            eventLocation = cursor.getString(3),
                            start = cursor.getLong(4),
                            end = cursor.getLong(5),
                            rRule = cursor.getString(6)
                        )
                    )
                }
            } ?: return null
            events.toList()
        }.getOrNull()
    }

    /**
     * Inserts [event] into calendar [calendarId] with a reminder [CalendarEvent.advanceTime]
     * minutes before it starts. Returns 0 on success, -1 when the event could not be inserted and
     * -2 when the reminder could not be added.
     */
    fun addLobbyEvent(context: Context, event: CalendarEvent, calendarId: Long): Int {
        return runCatching {
            val values = ContentValues().apply {
                put(CalendarContract.Events.CALENDAR_ID, calendarId)
                put(CalendarContract.Events.TITLE, event.title)
                put(CalendarContract.Events.DESCRIPTION, event.description)
                put(CalendarContract.Events.EVENT_LOCATION, event.eventLocation)
                put(CalendarContract.Events.DTSTART, event.start)
                if (event.rRule.isNullOrEmpty()) {
                    put(CalendarContract.Events.DTEND, event.end)
                } else {
                    // A repeating event is stored with a duration instead of an end time.
                    put(CalendarContract.Events.RRULE, event.rRule)
                    put(CalendarContract.Events.DURATION, "PT${((event.end - event.start) / 1000).coerceAtLeast(0)}S")
                }
                put(CalendarContract.Events.EVENT_TIMEZONE, event.eventTimeZone ?: TimeZone.getDefault().id)
                put(CalendarContract.Events.HAS_ALARM, 1)
            }
            val eventUri = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)
                ?: return -1
            val eventId = ContentUris.parseId(eventUri)
            val reminder = ContentValues().apply {
                put(CalendarContract.Reminders.EVENT_ID, eventId)
                put(CalendarContract.Reminders.MINUTES, event.advanceTime)
                put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
            }
            if (context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) == null) -2 else 0
        }.getOrDefault(-1)
    }
}
