package com.maverick.home.extentions

import com.maverick.base.event.group.PushRoomRequestEvent
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Consumer

/**
 * A push asked to join an online friend: the join is sent with the push's report activity.
 */
class PushRoomRequestConsumer(private val fragment: HomeFragment) : Consumer<PushRoomRequestEvent> {
    override fun accept(event: PushRoomRequestEvent) {
        if (event.userId.isBlank()) return
        fragment.run {
            setJoinSource(event.ampEnterRoomActivity)
            viewActionManager.onJoinOnlineFriend(event.userId, false, false)
        }
    }
}
