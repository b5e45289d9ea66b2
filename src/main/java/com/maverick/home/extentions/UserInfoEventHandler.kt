/*
 * Consumer that passes the refresh flag from a following-refresh event to the home fragment's
 * updateRoomState.
 */
package com.maverick.home.extentions

import com.maverick.home.fragment.HomeFragment
import app.event.HomeFollowingRefreshEvent
import io.reactivex.functions.Consumer

internal class UserInfoEventHandler(private val homeFragment: HomeFragment) : Consumer<HomeFollowingRefreshEvent> {
    override fun accept(t: HomeFollowingRefreshEvent) {
        homeFragment.updateRoomState(t.refresh)
    }
}
