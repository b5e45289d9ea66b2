/*
 * Passes a CalendarEvent only while the main view model reports the home tab selected; the event's
 * content is ignored.
 */
package com.maverick.home.extentions

import calendar.CalendarEvent
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Predicate

class CalendarEventPredicate(
    private val fragment: HomeFragment
) : Predicate<CalendarEvent> {
    override fun test(event: CalendarEvent): Boolean {
        return fragment.run {
            mainViewModel.isHomeTabSelected()
        }
    }
}
