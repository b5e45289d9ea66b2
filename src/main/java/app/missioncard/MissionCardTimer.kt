package app.missioncard

import cardconfig.MissionCardConfig
import display.DisplayScale
import stats.FriendCountHolder

/**
 * The recorded card's timeline, counted in frames: one [period] is one second of video.
 */
object MissionCardTimer {
    val period: Int
        get() = MissionCardConfig.frameRate

    val friendCount: Int
        get() = FriendCountHolder.friendCount

    /** The display's width to height ratio. */
    fun divisor(): Float = DisplayScale.scale()
}
