package com.maverick.home.extentions

import com.maverick.home.fragment.HomeFragment
import app.event.HomeFollowingRefreshEvent
import io.reactivex.functions.Consumer as e_2

internal class UserInfoEventHandler(private val homeFragment: HomeFragment) : e_2<HomeFollowingRefreshEvent> {
    override fun accept(t: HomeFollowingRefreshEvent) {
        // Passes the event's refresh flag unchanged to updateRoomState.
        homeFragment.updateRoomState(t.refresh)
    }
}
