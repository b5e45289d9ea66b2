/*
 * Turns a user-following event into OnlineData and stores it in ChatThreadManager.onlineUsers. It
 * then announces the change by posting ChatThreadOnlineDataUpdated.
 */
package com.maverick.chatthread.manager

import com.maverick.base.entity.OnlineData
import com.maverick.base.event.ChatThreadOnlineDataUpdated
import com.maverick.base.thirdparty.RxBus
import app.event.UserFollowingEvent
import io.reactivex.functions.Consumer

object OnlineDataEventHandler : Consumer<UserFollowingEvent> {
  override fun accept(t: UserFollowingEvent) {
    // The flag is true only when actionType is 1; any other value, such as 0 or 2, gives false.
    val data = OnlineData(t.room, t.user, t.actionType == 1)
    // Keyed by uid, replacing any earlier entry for that user.
    ChatThreadManager.onlineUsers[t.uid] = data
    RxBus.getInstance().bus.onNext(ChatThreadOnlineDataUpdated())
  }
}
