/*
 * When a JoinRoomEvent arrives through RxJava, logs it, updates the intro activity's click-show
 * state and then finishes the activity.
 */
package com.maverick.login.activity

import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.util.LogUtil

class IntroJoinRoomListener(
        val activity: LoginSocialMediaIntroActivity
) : io.reactivex.functions.Consumer<Any> {
    override fun accept(it: Any) {
        // Any other event type throws ClassCastException here.
        val event = it as JoinRoomEvent
        LogUtil.info(activity.getTag2(), "JoinRoomEvent()---  finish() ")

        activity.updateClickShowState()

        activity.finish()
    }
}
