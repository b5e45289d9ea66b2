/*
 * On a RefreshNoticeEvent, reloads the announcement through the home view model with false, where
 * the back-to-front path passes true.
 */
package com.maverick.home.extentions

import com.maverick.base.event.RefreshNoticeEvent
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Consumer

class RefreshNoticeConsumer(
    private val fragment: HomeFragment,
) : Consumer<RefreshNoticeEvent> {

    override fun accept(event: RefreshNoticeEvent?) {
        fragment.run {
            homeViewModel.getAnnouncement(false)
        }
    }
}
