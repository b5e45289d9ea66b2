package com.maverick.login.activity

import app.lobby.event.JoinRoomSuccessEvent
import com.maverick.base.util.LogUtil

/**
 * Updates the intro click state, then closes the intro screen, when a room join succeeds.
 */
class IntroJoinSuccessListener(
        val activity: LoginSocialMediaIntroActivity
) : jf.e_2<Any> {
    override fun accept(it: Any) {
        val event = it as JoinRoomSuccessEvent
        LogUtil.info(activity.tag2, "JoinRoomSuccessEvent()---  finish() ")

        // Must come before finish().
        activity.updateClickShowState()

        activity.finish()
    }
}
