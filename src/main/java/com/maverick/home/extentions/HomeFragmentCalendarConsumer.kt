/*
 * Reacts to each CalendarEvent by clearing the shared UserFlagStore flags, setting whether the
 * fragment's friends section shows invites, and logging under the fragment's tag.
 */
package com.maverick.home.extentions

import calendar.CalendarEvent
import com.maverick.base.util.LogUtil
import com.maverick.home.fragment.HomeFragment
import com.maverick.home.manager.UserFlagStore
import io.reactivex.functions.Consumer

class HomeFragmentCalendarConsumer(val fragment: HomeFragment) : Consumer<CalendarEvent> {
    override fun accept(e: CalendarEvent) {
        with(fragment) {
            UserFlagStore.userFlags.clear()
            // Invites stay hidden when calendarDelegate is null, because the elvis operator yields
            // false.
            homeViewModel.friendsSection.showInvite = calendarDelegate?.hasEventIds() ?: false
            LogUtil.info(tagName, "OnResumeEvent")
        }
    }
}
