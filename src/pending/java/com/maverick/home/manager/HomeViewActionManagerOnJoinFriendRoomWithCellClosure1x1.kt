/*
 * Posts a new JoinFriendRoomWithCellEvent on the shared RxBus each time this callback runs, so
 * every subscriber to that bus receives it.
 */
package com.maverick.home.manager

import com.maverick.base.thirdparty.RxBus
import event.JoinFriendRoomWithCellEvent

internal object HomeViewActionManagerOnJoinFriendRoomWithCellClosure1x1 : Function0<Unit> {
    override fun invoke() {
        RxBus.getInstance()
            .bus.onNext(JoinFriendRoomWithCellEvent())
    }
}
