/*
 * Forwards each FriendsPlayingListUpdateEvent to HomeFriendsStateManager.handleFriendsList and
 * logs any exception from that call at debug level so it never reaches the subscriber.
 */
package com.maverick.home.manager

import app.lobby.event.FriendsPlayingListUpdateEvent
import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer

object FriendsPlayingListUpdateHandler : Consumer<Any> {
    override fun accept(t: Any) {
        val ev = t as FriendsPlayingListUpdateEvent
        runCatching {
            HomeFriendsStateManager.handleFriendsList(ev)
        }.onFailure { e ->
            LogUtil.d("FriendsPlayingListUpdateEvent"," 获取Friends are playing列表 $e")
        }
    }
}
