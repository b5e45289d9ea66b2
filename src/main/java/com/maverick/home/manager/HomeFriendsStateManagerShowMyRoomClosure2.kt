/*
 * Wraps a RoomState in a FriendsPlayingListItem, whose friendsPlayingUnit the online-room filter
 * later inspects.
 */
package com.maverick.home.manager

import app.home.item.FriendsPlayingListItem
import app.roomitem.RoomState

internal object HomeFriendsStateManagerShowMyRoomClosure2 : Function1<RoomState, FriendsPlayingListItem> {
    override fun invoke(state: RoomState): FriendsPlayingListItem {
        return FriendsPlayingListItem(state)
    }
}
