/*
 * Consumer that hides the announcement tip in the home view model when a notification has been
 * read.
 */
package com.maverick.home.extentions

import com.maverick.base.event.ReadNotificationEvent
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Consumer

internal class ReadNotificationHandler(private val homeFragment: HomeFragment) : Consumer<ReadNotificationEvent> {
    override fun accept(t: ReadNotificationEvent) {
        homeFragment.homeViewModel.apply {
            // Direct assignment is made only on the main thread, and other threads post the false
            // value for later delivery.
            if (isMainThread()) showAnnouncementTip.value = false else showAnnouncementTip.postValue(
                false
            )
        }
    }
}
