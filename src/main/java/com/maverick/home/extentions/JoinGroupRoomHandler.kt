package com.maverick.home.extentions

import com.maverick.base.event.JoinGroupRoomEvent
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Consumer as e_2

internal class JoinGroupRoomHandler(private val homeFragment: HomeFragment) : e_2<JoinGroupRoomEvent> {
    override fun accept(t: JoinGroupRoomEvent) {
        // Joins the event's group through the fragment's view action manager.
        homeFragment.viewActionManager.onOpenGroupRoomBySearch(t.group)
    }
}
