package com.maverick.home.extentions

import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.kotlin_ext.rxDefault
import com.maverick.base.modules.RoomModule
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Consumer as Consumer2

class JoinRoomEventConsumer(
    private val fragment: HomeFragment,
) : Consumer2<JoinRoomEvent> {
    override fun accept(event: JoinRoomEvent) {
        fragment.runCatching {
            // The event's context is preferred; if both it and the fragment context are null, the
            // !! throws and the failure is logged.
            RoomModule.getService().joinRoomWithRejoinCheck(
                (event.joinRoomContext ?: context)!!,
                rxDefault(),
                0L,
                roomId = event.roomId,
                // A seat type of 0 means none was given; fall back to 2.
                rtcManagerSeatType = event.seatType.takeIf { it != 0 } ?: 2,
                invite = event.invited,
                sourceType = event.sourceType,
                activityType = event.activityType,
                joinRoomCallback = onJoinedRoomFromRemoteMessage,
                checkMsgPhoneVerify = event.isCampusRoom,
                openRoom = event.initiativeOpenRoom,
                outCancelToast = onJoinedRoomFromRemoteMessage2(event),
                messageCallback = onJoinedRoomFromRemoteMessage3
            )
        }.onFailure {
            // Any exception from the join, including a null context, is logged and swallowed.
            CacheErrorLogger.logError(
                it, "onJoinedRoomFromRemoteMessage()---   JoinRoomEvent   ", tagName
            )
        }
    }
}
