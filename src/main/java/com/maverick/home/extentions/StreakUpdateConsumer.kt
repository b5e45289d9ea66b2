/*
 * Open-app streak events reach the home fragment's day banner, which is looked up by id in the
 * fragment's view on each event.
 */
package com.maverick.home.extentions

import com.maverick.base.event.OpenAppStreakUpdateEvent
import com.maverick.home.fragment.HomeFragment
import com.maverick.home.widget.HomeDayNotificationView
import com.maverick.lobby.R
import io.reactivex.functions.Consumer

/**
 * The open-app streak changed: the day banner redraws it.
 */
class StreakUpdateConsumer(private val fragment: HomeFragment) : Consumer<OpenAppStreakUpdateEvent> {
    override fun accept(event: OpenAppStreakUpdateEvent) {
        // With no fragment view, or no banner in it, the event does nothing.
        fragment.view?.findViewById<HomeDayNotificationView>(R.id.viewHomeDayNotification)?.updateOpenAppStreak()
    }
}
