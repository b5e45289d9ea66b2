/*
 * RxJava consumer that, on any JoinRoomSuccessEvent, logs, updates the popup activity's login
 * flags and then finishes it; the event itself is ignored.
 */
package com.maverick.login.activity

import com.maverick.base.util.LogUtil
import app.lobby.event.JoinRoomSuccessEvent

class JoinRoomSuccessConsumer(private val activity: PopupPartyClickToJoinActivity) : io.reactivex.functions.Consumer<JoinRoomSuccessEvent> {
    override fun accept(it: JoinRoomSuccessEvent?) {
        LogUtil.info(activity.getTag2(), "JoinRoomSuccessEvent()---  finish() ")
        // Runs before finish, so the flags are set while the activity is still live.
        activity.updateLoginFlags()
        activity.finish()
    }
}
