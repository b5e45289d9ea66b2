/*
 * When a JoinRoomSuccessEvent arrives through RxJava, logs it, updates the intro activity's
 * click-show state and then finishes the activity.
 */
package com.maverick.login.activity

import app.lobby.event.JoinRoomSuccessEvent
import com.maverick.base.util.LogUtil

class IntroJoinSuccessListener(
        val activity: LoginSocialMediaIntroActivity
) : io.reactivex.functions.Consumer<Any> {
    override fun accept(it: Any) {
        // Any other event type throws ClassCastException here.
        val event = it as JoinRoomSuccessEvent
        LogUtil.info(activity.getTag2(), "JoinRoomSuccessEvent()---  finish() ")

        activity.updateClickShowState()

        activity.finish()
    }
}
