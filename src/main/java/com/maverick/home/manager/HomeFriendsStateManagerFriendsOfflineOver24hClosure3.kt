/*
 * Maps a RoomState to a RecentlyOnlineUserItem that carries only its user and chatThread.
 */
package com.maverick.home.manager

import app.home.item.RecentlyOnlineUserItem
import app.roomitem.RoomState

internal object HomeFriendsStateManagerFriendsOfflineOver24hClosure3 : Function1<RoomState, RecentlyOnlineUserItem> {
    override fun invoke(state: RoomState): RecentlyOnlineUserItem {
        return RecentlyOnlineUserItem(state.user, state.chatThread)
    }
}
