package com.maverick.home.extentions

import com.maverick.common.utils.calendar.CalendarEvent
import com.maverick.home.fragment.HomeFragment
import functions.ItemPredicate

class CalendarEventPredicate(
    private val fragment: HomeFragment
) : ItemPredicate<CalendarEvent> {
    /**
     * Passes only while the home tab is selected; the event itself is ignored.
     */
    override fun test(event: CalendarEvent): Boolean {
        return fragment.run {
            mainViewModel.isHomeTabSelected()
        }
    }
}
