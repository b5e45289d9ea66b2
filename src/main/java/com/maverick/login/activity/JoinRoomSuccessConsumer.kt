package com.maverick.login.activity

import com.maverick.base.util.LogUtil
import app.lobby.event.JoinRoomSuccessEvent

class JoinRoomSuccessConsumer(private val activity: PopupPartyClickToJoinActivity) : jf.e_2<JoinRoomSuccessEvent> {
    override fun accept(it: JoinRoomSuccessEvent?) {
        // Flags are saved before finish so they persist once the activity closes.
        LogUtil.info(activity.tag, "JoinRoomSuccessEvent()---  finish() ")
        activity.updateLoginFlags()
        activity.finish()
    }
}
