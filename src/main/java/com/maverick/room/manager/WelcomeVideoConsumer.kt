/*
 * When a loaded video's uri equals IRoomProvider.storytellingVideoWelcomeUri, logs it and sets the
 * key "room_state_played_robot_video_robot_user_id_2" to true in the UI delegate's seatFlags. Any
 * other uri changes nothing.
 */
package com.maverick.room.manager

import video.event.VideoPlaybackLoadedEvent
import com.maverick.base.modules.room.IRoomProvider
import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer

class WelcomeVideoConsumer(private val presenter: RoomVideoActionHandler) : Consumer<Any> {
    override fun accept(data: Any) {
        (data as VideoPlaybackLoadedEvent)
        if (data.uri == IRoomProvider.storytellingVideoWelcomeUri) {
            LogUtil.debugWithTag("RobotVideoPlaybackManager", "onVideoPlaybackLoaded storytelling_video_welcome")
            presenter.roomViewActionManager.seatFlags["room_state_played_robot_video_" + "robot_user_id_2"] = true
        }
    }
}
