package com.maverick.home.extentions

import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.modules.room.JoinRoomConfig
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Consumer

class JoinRoomEventConsumer(
    private val fragment: HomeFragment,
) : Consumer<JoinRoomEvent> {
    override fun accept(event: JoinRoomEvent) {
        fragment.runCatching {
            // The event's context is preferred over the fragment's.
            val joinContext = event.joinRoomContext ?: context
            val config = JoinRoomConfig.Builder()
                .roomId(event.roomId)
                // A seat type of 0 means none was given; fall back to 2.
                .seatType(event.seatType.takeIf { it != 0 } ?: 2)
                .invited(event.invited)
                .isCampusRoom(event.isCampusRoom)
                .initiativeOpenRoom(event.initiativeOpenRoom)
                .enterSource(event.sourceType)
                .enterActivity(event.activityType)
                .build()
            viewActionManager.joinRoom(config, joinContext)
        }.onFailure {
            // Any exception from the join is logged and swallowed.
            CacheErrorLogger.logError(
                it, "onJoinedRoomFromRemoteMessage()---   JoinRoomEvent   ", fragment.tagName
            )
        }
    }
}
