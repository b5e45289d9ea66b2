/*
 * Consumer that passes a join-group-room event's group to onOpenGroupRoomBySearch on the home
 * fragment's view action manager.
 */
package com.maverick.home.extentions

import com.maverick.base.event.JoinGroupRoomEvent
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Consumer

internal class JoinGroupRoomHandler(private val homeFragment: HomeFragment) : Consumer<JoinGroupRoomEvent> {
    override fun accept(t: JoinGroupRoomEvent) {
        homeFragment.viewActionManager.onOpenGroupRoomBySearch(t.group)
    }
}
